/*
 * Defines the command bytes and binary layouts exchanged between the phone and a Bluetooth
 * wearable, with static mapToClass methods that slice raw byte arrays into plain field holders. An
 * incoming heart-rate reply goes through TrafficResp.mapToClass, which reads a 9-byte
 * TrafficRespHdr, passes the rest to parseCadioSection to cut length-prefixed segments into
 * CardioSectionData, and then sorts those by timestamp. Signalling is the fixed 24-byte control
 * message, decoded by mapToClass and encoded by toData in the same field order.
 */
package com.yf.qinkeshinoticer.common;

import com.yf.smblib.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//手机与蓝牙穿戴设备之间的通讯交互协议
public class PhoneServBtMsg {
    //请求当前时刻的心率蓝牙数据
    public static final byte REQ_CURRENT_DATA = 0x01;
    //请求之前时刻的心率蓝牙数据
    public static final byte REQ_HISTORY_DATA = 0x02;
    //服务器下发蓝牙数据
    public static final byte SERV_DESC = 0x03;
    //客户端接收心率蓝牙数据(允许接收)
    public static final byte CLIENT_ACCEPT = 0x04;
   //客户端接收心率蓝牙数据(拒绝接收)
    public static final byte CLIENT_REJECT = 0x05;
    //客户端完成接收心率蓝牙数据
    public static final byte CLIENT_COMPLETE_RECV = 0x06;
    //客户端请求重发心率蓝牙数据
    public static final byte CLIENT_RETRANS = 0x07;
    //心率数据
    public static class CardioSectionData{
//        体温  2byte
        public byte[] temp;
//        终端心率数据时间戳  8byte
        public byte[] time;
//        心率数据
        public byte[] btData;
        public CardioSectionData() {
        }
        /**
         * Splits one segment: bytes 0-1 go to temp, bytes 2-9 to time and everything from byte 10
         * on to btData, so callers pass at least 10 bytes; parseCadioSection ensures this by
         * rejecting lengths under 8.
         */
        public static CardioSectionData mapToClass(byte[] data)
        {
            CardioSectionData cardioSectionData=new CardioSectionData();
            cardioSectionData.temp= ByteUtils.getSubBytes(data,0,2);
            cardioSectionData.time= ByteUtils.getSubBytes(data,2,8);
            cardioSectionData.btData=ByteUtils.getSubBytes(data,10,data.length-10);
            return cardioSectionData;
        }
    }

    //心率蓝牙数据比较器（按时间戳排序）
    static class CardioSectionDataComparator implements Comparator<CardioSectionData> {
        /**
         * Orders ascending by the long that ByteUtils.byte2long decodes from each time field.
         */
        public int compare(CardioSectionData arg0, CardioSectionData arg1) {
            return Long.compare(ByteUtils.byte2long(arg0.time), ByteUtils.byte2long(arg1.time));
        }
    }

    //心率蓝牙数据回复报文头
    public static class TrafficRespHdr{
//        蓝牙MAC   6byte
        public byte[] btMac;
//        当前序列号   1byte
        public byte seq;
//        总序列号   1byte
        public byte num;
//        心率数据数量   1byte
        public byte count;
        public TrafficRespHdr() {
        }

        public static byte[] mapToData(TrafficRespHdr trafficRespHdr)
        {
            return new byte[24];
        }

        /**
         * Reads the MAC from bytes 0-5, then seq, num and count from bytes 6, 7 and 8; data must
         * hold at least 9 bytes or data[8] throws ArrayIndexOutOfBoundsException.
         */
        public static TrafficRespHdr mapToClass(byte[] data)
        {
            TrafficRespHdr trafficRespHdr=new TrafficRespHdr();
            trafficRespHdr.btMac=ByteUtils.getSubBytes(data,0,6);
            trafficRespHdr.seq=data[6];
            trafficRespHdr.num=data[7];
            trafficRespHdr.count=data[8];
            return trafficRespHdr;
        }
    }

    //服务器回复的蓝牙数据流
    public static class TrafficResp{
        //报文头
        public TrafficRespHdr traffRespHdr;
        //蓝牙心率数据
        public List<CardioSectionData> cardioSectionDataList;
        public TrafficResp() {
        }
        public static TrafficResp mapToClass(byte[] data)
        {
            TrafficResp trafficResp=new TrafficResp();
            trafficResp.traffRespHdr=TrafficRespHdr.mapToClass(ByteUtils.getSubBytes(data,0,9));
            // Segments start right after the 9-byte header; count is a signed byte widened to int,
            // so a header value of 0x80 or above becomes negative and no segment is parsed.
            List<CardioSectionData> cardioSectionDataList=parseCadioSection(data,9,trafficResp.traffRespHdr.count);
            Collections.sort(cardioSectionDataList, new CardioSectionDataComparator());
            trafficResp.cardioSectionDataList=cardioSectionDataList;
            return trafficResp;
        }

        //解析心率数据
        public static List<CardioSectionData> parseCadioSection(byte[] data, int start, int count)
        {
            List<CardioSectionData> cardioSectionDataList=new ArrayList<CardioSectionData>();
            for(int i=0;i<count;i++){
                // Each pass needs the 2-byte length word; breaking out returns only the segments
                // parsed so far, so the list can be shorter than count.
                if(start < 0 || data.length - start < 2)
                    break;
                //解析此心率数据段的长度
                short temp = ByteUtils.byte2short(ByteUtils.getSubBytes(data,start,2));
                //去除占位符
                temp = (short)(temp & 0x3FFF);
                // The mask drops the top two bits, e.g. word 0x4014 gives length 20; a zero length
                // ends parsing.
                if(temp == 0)
                    break;
                // A length under 8 would leave the slice shorter than the 10 bytes mapToClass
                // reads for temp and time, and a length past the buffer end would overrun the
                // copy.
                if(temp < 8 || data.length - start - 2 < temp)
                    break;
                //解析一个心率数据段 2byte+temp
                byte[] sub=new byte[2+temp];
                // The slice keeps the length word as its first 2 bytes, so a length of 20 at
                // offset 9 copies 22 bytes and the next segment starts at offset 31.
                System.arraycopy(data, start, sub, 0, 2+temp);
                CardioSectionData cardioSectionData=CardioSectionData.mapToClass(sub);
                cardioSectionDataList.add(cardioSectionData);
                start+=(2+temp);
            }
            return cardioSectionDataList;
        }
    }
    //服务器与客户端信息通讯
    public static class Signalling{
        public byte[] btMac;
        public byte seq;
        public long timeStart;
        public long timeEnd;
        public byte cmd;
        public Signalling() {
        }
        /**
         * Fixed layout: MAC 0-5, seq 6, timeStart 7-14, timeEnd 15-22, cmd 23, so data needs at
         * least 24 bytes.
         */
        public static Signalling mapToClass(byte[] data)
        {
            Signalling signalling=new Signalling();
            signalling.btMac=ByteUtils.getSubBytes(data,0,6);
            signalling.seq=data[6];
            signalling.timeStart= ByteUtils.byte2long(ByteUtils.getSubBytes(data,7,8));
            signalling.timeEnd= ByteUtils.byte2long(ByteUtils.getSubBytes(data,15,8));
            signalling.cmd=data[23];

            return signalling;
        }

        /**
         * Concatenates the fields in the order mapToClass reads them, so the result decodes back
         * to the same values when btMac holds 6 bytes and long2byte yields 8.
         */
        public static byte[] toData(Signalling signalling)
        {
            byte[] seq=new byte[]{signalling.seq};
            byte[] timeStart=ByteUtils.long2byte(signalling.timeStart);
            byte[] timeEnd=ByteUtils.long2byte(signalling.timeEnd);
            byte[] cmd=new byte[]{signalling.cmd};
            return ByteUtils.getMergeBytes(signalling.btMac,seq,timeStart,timeEnd,cmd);
        }
    }
}
