/*
 * Defines the datagram formats exchanged between the app and the server, and converts them to and
 * from byte arrays through ByteUtils. Signalling is the 25-byte request and reply message.
 * TrafficResp is a data packet made of a 9-byte TrafficRespHdr followed by length-prefixed
 * CardioSectionData records, which are sorted by timestamp after parsing. The command constants
 * are the values carried in Signalling.cmd.
 */
package com.yf.smblib.commom.cardio;

import com.yf.smblib.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用层控制协议设计模块，主要负责定义手机APP与服务器之间的数据交换所使用的协议。
 * 包括数据组包、解包等功能。
 * 其中定义的协议如下：
 * 手机APP向服务器请求数据的信令包
 */
public class PhoneServBtMsg {
    /**
     * Requests use 1 and 2, and the client's replies use 4, 6 and 7.
     */
    public static final byte REQ_CURRENT_DATA = 1;// 请求当前的数据
    public static final byte REQ_HISTORY_DATA = 2;// 请求历史数据
    public static final byte SERV_DESC = 3;// 服务器数据描述
    public static final byte CLIENT_ACCEPT = 4;// 客户端接受数据
    public static final byte CLIENT_REJECT = 5;// 客户端拒绝数据
    public static final byte CLIENT_COMPLETE_RECV = 6;// 客户端接收数据成功
    public static final byte CLIENT_RETRANS = 7;// 客户端重传

    public static Signalling signalling;

    public static class Signalling {
        /**
         * toData copies the array as given, so the later field offsets hold only when it is 6
         * bytes long.
         */
        public byte[] btMac; // 6字节
        public byte seq; // 1字节 请求序列号
        public long timeStart; // 8字节 起始时间
        public long timeEnd; // 8字节 结束时间
        public byte cmd; // 1字节 请求数据的描述
        public byte company; //型号

        /**
         * 从Signalling内得到字节数组,方便传输
         */
        public static byte[] toData(Signalling signalling) {
            // Resulting layout: bytes 0–5 MAC, 6 seq, 7–14 start, 15–22 end, 23 cmd, 24 company,
            // 25 bytes in all.
            byte[] seq = {signalling.seq};
            byte[] sendReqTime = ByteUtils.long2byte(signalling.timeStart);
            byte[] sendCurReqTime = ByteUtils.long2byte(signalling.timeEnd);
            byte[] reqType = {signalling.cmd};
            byte[] company = {signalling.company};
            return ByteUtils.getMergeBytes(signalling.btMac, seq, sendReqTime, sendCurReqTime, reqType, company);
        }

        /**
         * 从字节数组内得到Signalling，方便操作各个字段
         */
        public static Signalling mapToClass(byte[] byteBuffer) {
            // Reads bytes 0 to 23 only, so company stays 0.
            Signalling msg = new Signalling();
            msg.btMac = ByteUtils.getSubBytes(byteBuffer, 0, 6);
            msg.seq = byteBuffer[6];
            byte[] timeStart = ByteUtils.getSubBytes(byteBuffer, 7, 8);
            byte[] timeEnd = ByteUtils.getSubBytes(byteBuffer, 15, 8);
            msg.timeStart = ByteUtils.byte2long(timeStart);
            msg.timeEnd = ByteUtils.byte2long(timeEnd);
            msg.cmd = byteBuffer[23];
            return msg;
        }
    }

    public static class TrafficResp {
        public TrafficRespHdr traffRespHdr;
        public List<CardioSectionData> cardioSectionDataList;

        public static TrafficResp mapToClass(byte[] recvDataBuf) {
            TrafficResp trafficResp = new TrafficResp();
            byte[] copyOfRange = Arrays.copyOfRange(recvDataBuf, 0, 11);
            System.out.println(Arrays.toString(copyOfRange));
            // The header takes the first 9 bytes, and sections start at offset 9.
            byte[] trafficRespHdr = ByteUtils.getSubBytes(recvDataBuf, 0, 9);
            trafficResp.traffRespHdr = TrafficRespHdr.mapToClass(trafficRespHdr);
            List<CardioSectionData> cardioSectionDataList = parseCardioSection(recvDataBuf, 9, trafficResp.traffRespHdr.count);
            // Sorting by section timestamp puts the sections in time order whatever their order in
            // the packet.
            Collections.sort(cardioSectionDataList, cardioSectionDataComparator);

            trafficResp.cardioSectionDataList = cardioSectionDataList;
            return trafficResp;
        }

        /**
         * The low 14 bits of each 2-byte prefix give L, and a section spans L + 2 bytes, 8 of them
         * the timestamp. Example: L = 20 copies 22 bytes, leaves 12 data bytes, and moves the
         * offset on by 22. Parsing stops at L = 0, L < 8, an overrun or the buffer end.
         */
        public static List<CardioSectionData> parseCardioSection(byte[] buffer, int offset, int arrayCount) {
            List<CardioSectionData> cardioSectionDataList = new ArrayList<CardioSectionData>();
            for (int i = 0; i < arrayCount; i++) {
                if (offset + 2 > buffer.length) break;
                byte[] tempByte = ByteUtils.getSubBytes(buffer, offset, 2);
                // The mask removes the two compression bits.
                short arrayLength = (short) (ByteUtils.byte2short(tempByte) & 0x3FFF);
                if (arrayLength == 0) break;
                if (arrayLength < 8 || offset + arrayLength + 2 > buffer.length) break;
                byte[] cardioSectionBuf = new byte[arrayLength + 2];
                System.arraycopy(buffer, offset, cardioSectionBuf, 0, cardioSectionBuf.length);
                cardioSectionDataList.add(CardioSectionData.mapToClass(cardioSectionBuf));
                offset = offset + arrayLength + 2;
            }
            return cardioSectionDataList;
        }
    }

    public static class TrafficRespHdr {
        public byte[] btMac; // 6个字节 手环MAC地址
        public byte seq; // 1个字节 请求序号
        public byte num; // 1个字节 请求数据包标识
        public byte count; //1个字节  数据包个数

        public static byte[] mapToData(TrafficRespHdr ss) {
            return new byte[24];
        }

        /**
         * Byte 7 is the packet number, counted from 1, and byte 8 is the section count that
         * parsing is checked against.
         */
        public static TrafficRespHdr mapToClass(byte[] recvDataBuf) {
            TrafficRespHdr msg = new TrafficRespHdr();
            msg.btMac = ByteUtils.getSubBytes(recvDataBuf, 0, 6);
            msg.seq = recvDataBuf[6];
            msg.num = recvDataBuf[7];
            msg.count = recvDataBuf[8];
            return msg;
        }
    }

    public static class CardioSectionData {
        public byte[] temp; //2个字节 高2位 表示数据压缩标识，由bit0，bit1组成，该字段记为ext，当ext=1时表明数据经压缩，当ext=0时表明数据未压缩；剩余14位表示数据部分长度，记为data_len，该字段offset=0
        public byte[] time;// 8个字节   unix时间戳 offset=2
        public byte[] btData;// 心电数据 offset=10

        /**
         * The caller guarantees at least 10 bytes, so the data part is never a negative length.
         */
        public static CardioSectionData mapToClass(byte[] cardioSectionBuf) {
            CardioSectionData cardioSectionData = new CardioSectionData();
            cardioSectionData.temp = ByteUtils.getSubBytes(cardioSectionBuf, 0, 2);
            cardioSectionData.time = ByteUtils.getSubBytes(cardioSectionBuf, 2, 8);
            cardioSectionData.btData = ByteUtils.getSubBytes(cardioSectionBuf, 10, cardioSectionBuf.length - 10);
            return cardioSectionData;
        }
    }

    //数据段按时间顺序排列，调用sort方法，即可得到有序集合。
    final static CardioSectionDataComparator cardioSectionDataComparator = new CardioSectionDataComparator();

    final static class CardioSectionDataComparator implements Comparator<CardioSectionData> {

        @Override
        public int compare(CardioSectionData o1, CardioSectionData o2) {
            long time1 = ByteUtils.byte2long(o1.time);
            long time2 = ByteUtils.byte2long(o2.time);
            // Long.compare avoids the overflow that subtracting two timestamps could cause, and
            // Collections.sort keeps equal timestamps in their original order.
            return Long.compare(time1, time2);
        }
    }

}
