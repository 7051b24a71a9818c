/*
 * A generic chart point pairing one x value with one y value; both are null until set.
 */
package com.yf.smblib.domain.chartModel;

/**
 * 图表上的一个点: x 为横坐标(通常是时间)，y 为该点的数据
 */
public class Point<X, Y> {
    private X x;
    private Y y;

    public X getX() {
        return x;
    }

    public void setX(X x) {
        this.x = x;
    }

    public Y getY() {
        return y;
    }

    public void setY(Y y) {
        this.y = y;
    }
}
