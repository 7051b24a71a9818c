/*
 * Fetches ECG sample points from a UDP server using the signalling and data formats of
 * PhoneServBtMsg, and hands them to a RequestCallBack on the main thread. startRequest schedules
 * RequestRunnable on a single-thread executor; for current data, each run asks for a 4-second
 * window ending two minutes before now. A run sends a request, reads a 26-byte descriptor, accepts
 * it, and receives the listed data packets. It then confirms completion, decodes the points
 * according to the descriptor's data type, and posts exactly one of success, noData or timeOut.
 * The received-packet lists and counters are instance fields reset at the start of each run; runs
 * never overlap because the executor has one thread and uses a fixed delay. setRequestCallBack
 * should come before startRequest, and release closes the socket once requests have been stopped.
 */
package com.yf.smblib.commom.cardio;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.yf.smblib.utils.ByteUtils;
import com.yf.smblib.utils.ObjPools;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *
 * 作用: 根据定义的应用层协议，向服务器请求数据
 *
 *
 */

public class FetcherRequest {
    private byte[] _btDevMac;
    private long _startTime;
    private long _endTime;
    /**
     * Selects what each run does; only REQ_CURRENT_DATA leads to network traffic in
     * RequestRunnable.
     */
    private byte _cmd;

    private InetAddress _server = null;
    private int _port;
    /**
     * Used for both sending and receiving; the 2-second timeout set in the constructor bounds
     * every receive.
     */
    private DatagramSocket _sendReqSocket;
    /**
     * Stays null until startRequest, which stopRequest and isRequest rely on.
     */
    private ScheduledFuture<?> scheduledFuture;
    private RequestRunnable _requestRunnable;

    /**
     * Packets kept in the current run, in arrival order, with their packet numbers held in
     * _numList at the same positions; both are cleared at the start of every run.
     */
    private List<PhoneServBtMsg.TrafficResp> _trafficRespList = new ArrayList<PhoneServBtMsg.TrafficResp>();
    private List<Byte> _numList = new ArrayList<Byte>();
    private List<Integer> _pointList;

    /**
     * Serves as the schedule period in seconds and, multiplied by 1000, as the request window
     * length in milliseconds.
     */
    public static final int REQ_TIME_INTERVAL = 4;// s
    /**
     * Because _trys starts at 0 and is checked before it is incremented, a slice is sent up to
     * four times: failures leave it at 1, 2, 3, and the fourth failure reports a timeout.
     */
    private static final int MAX_TRYS = 3;
    private int _trys;
    private int _totalEntryNum = 0;

    private ScheduledExecutorService _executorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Sent in every signalling packet; it stays 0 unless retrans sets it to a packet number minus
     * one, and it then keeps that value.
     */
    private byte _seq;
    private byte company = 0;//设备型号
    /**
     * The first empty descriptor ever received is silent; every later one posts noData.
     */
    private boolean _isFirstRequest = true;
    private static final int NOT_RETRANS = 0;
    private static final int IS_RETRANS = 1;
    private static final int RETRANS_COUNT = 3;
    private int _retransCount;
    public static final int DATA_TYPE_NEW_200HZ = 51;
    public static final int DATA_TYPE_NEW_50HZ = 50;
    public static final int DATA_TYPE_OLD_200HZ = 18;
    /**
     * Taken from descriptor byte 25; obtainPoint and the success callback read it.
     */
    private int dataType;
    public static final int AGREEMENT_OK = 1;

    private RequestCallBack _requestCallBack;
    /**
     * Bound to the main looper, so every callback runs on the UI thread rather than the executor
     * thread.
     */
    private Handler _mainHandler;

    public FetcherRequest(byte[] btDevMac, long startTime, long endTime, byte cmd, String server, int port) {
        _btDevMac = btDevMac;
        _startTime = startTime;
        _endTime = endTime;
        _cmd = cmd;
        _port = port;
        _mainHandler = new Handler(Looper.getMainLooper());
        _requestRunnable = new RequestRunnable();
        _pointList = new ArrayList<Integer>();
        // Failures are only printed, which leaves _sendReqSocket or _server null for later calls.
        try {
            _sendReqSocket = new DatagramSocket();
            _sendReqSocket.setSoTimeout(2000);
            _server = InetAddress.getByName(server);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动线程开始请求
     */
    public void startRequest() {
        // The first run starts at once, and each later run starts 4 seconds after the previous one
        // finishes, so a slow run delays the next rather than overlapping it.
        scheduledFuture = _executorService.scheduleWithFixedDelay(_requestRunnable, 0, REQ_TIME_INTERVAL, TimeUnit.SECONDS);
    }

    public void stopRequest() {
        // Does nothing before startRequest; it does not close the socket, so release is still
        // needed.
        if (scheduledFuture == null) return;
        scheduledFuture.cancel(true);
    }

    // 给服务器发送请求信令包,根据服务回复数据包头判断是响应还是拒绝，如果是响应则调用recvData
    private void getDataByTimeSlice(final long timeStart, final long timeEnd, byte cmd) {
        // 发送请求，请服务器返回数据描述信息
        PhoneServBtMsg.Signalling signalling = new PhoneServBtMsg.Signalling();
        signalling.btMac = _btDevMac;
        signalling.timeStart = timeStart;
        signalling.timeEnd = timeEnd;
        signalling.seq = _seq;
        signalling.cmd = cmd;
        signalling.company = company;
        byte[] sendBuffer = PhoneServBtMsg.Signalling.toData(signalling);
        // The same pooled packet is resent on every retry and returned to the pool in the finally
        // block, even when the loop returns early.
        DatagramPacket datagramPacket = ObjPools.getDatagramPacket(sendBuffer, sendBuffer.length, _server, _port);

        try {
            while (true) {
                _sendReqSocket.send(datagramPacket);

                // 收描述信息数据包
                byte[] recvDescBuffer = recvDescriptData();
                if (recvDescBuffer != null) {
                    _trys = 0;
                    // Descriptor bytes 7–14 and 15–22 hold the server's start and end times; byte
                    // 24 is the packet count and byte 25 the data type. The count is a signed
                    // byte, so values of 128 to 255 read as negative and the receive loop then
                    // runs zero times.
                    byte entryNum = recvDescBuffer[24];//数据包个数
                    dataType = recvDescBuffer[25];//数据类型
                    Log.e("cardio","entryNum>>"+entryNum);

                    _totalEntryNum = entryNum;

                    byte[] timeStartByte = ByteUtils.getSubBytes(recvDescBuffer, 7, 8);
                    byte[] timeEndByte = ByteUtils.getSubBytes(recvDescBuffer, 15, 8);
                    long timeStartLong = ByteUtils.byte2long(timeStartByte);
                    long timeEndLong = ByteUtils.byte2long(timeEndByte);

                    // With zero entries nothing is accepted, and the run ends after at most a
                    // noData post.
                    if (entryNum == 0) {
                        //服务器没有数据
                        if (!_isFirstRequest) {
                            requestNoData();
                        } else {
                            _isFirstRequest = false;
                        }
                        return;
                    }
                    // The accept echoes the server's times from the descriptor, not the times that
                    // were requested.
                    sendConfirmData(timeStartLong, timeEndLong, PhoneServBtMsg.CLIENT_ACCEPT);

                    // 收数据包
                    for (int i = 0; i < entryNum; i++) {
                        recvData();
                    }
                    isLostPacket(timeStartLong, timeEndLong, cmd);
                    return;
                } else {
                    // 三次尝试不行
                    if (_trys >= MAX_TRYS) {
                        requestTimeOut();
                        _trys = 0;
                        return;
                    }
                    _trys++;
                }
            }//while
        } catch (Exception e) {//超时、SocketException，或套接字、地址在构造时没能建立
            e.printStackTrace();
            requestTimeOut();
            return;
        } finally {
            ObjPools.freeDatagramPacket(datagramPacket);
        }
    }

    /**
     * Returns null on timeout or socket error, which the caller counts as one failed try.
     */
    private byte[] recvDescriptData() {
        // The 26-byte buffer matches the descriptor layout read in getDataByTimeSlice; a longer
        // datagram is truncated to this size.
        byte[] recvDescBuffer = new byte[26];
        DatagramPacket pktRecv = ObjPools.getDatagramPacket(recvDescBuffer, recvDescBuffer.length);
        try {
            _sendReqSocket.receive(pktRecv);//接收服务器返回的数据
        } catch (Exception e) {
            return null;//超时 或者 SocketException
        } finally {
            ObjPools.freeDatagramPacket(pktRecv);
        }
        // The array was allocated here and is not pooled, so it still holds the received bytes
        // after the packet wrapper is freed.
        return recvDescBuffer;
    }

    private void sendConfirmData(long timeStart, long timeEnd, byte cmd) {// 发送确认信令包给服务器
        PhoneServBtMsg.Signalling signalling = new PhoneServBtMsg.Signalling();
        signalling.btMac = _btDevMac;
        signalling.seq = _seq;
        signalling.timeStart = timeStart;
        signalling.timeEnd = timeEnd;
        signalling.cmd = cmd;
        signalling.company = company;
        byte[] sendBuffer = PhoneServBtMsg.Signalling.toData(signalling);
        DatagramPacket pktSend = ObjPools.getDatagramPacket(sendBuffer, sendBuffer.length, _server, _port);
        // A send error is only printed; the exchange goes on as if the message had arrived.
        try {
            _sendReqSocket.send(pktSend);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ObjPools.freeDatagramPacket(pktSend);
        }
    }

    private void recvData() {
        // 获取需要的数据以编号的数据包形式接收 并保存
        byte[] dataBuf = ObjPools.get2kByte();
        if (dataBuf == null) {
            dataBuf = new byte[2048];
        }
        DatagramPacket pktRecv = ObjPools.getDatagramPacket(dataBuf, dataBuf.length);
        try {
            _sendReqSocket.receive(pktRecv);
            // Parsing must finish here, before the finally block returns dataBuf to the pool.
            parsePacket(dataBuf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjPools.free2kByte(dataBuf);
            ObjPools.freeDatagramPacket(pktRecv);
        }
    }

    private void parsePacket(byte[] packetBuf) {
        // 处理数据包
        PhoneServBtMsg.TrafficResp trafficResp = PhoneServBtMsg.TrafficResp.mapToClass(packetBuf);
        int arrayCount = trafficResp.cardioSectionDataList.size();
        // parseCardioSection stops early on bad section lengths, so a packet whose header says 5
        // sections but yields 3 is dropped and neither list grows.
        if (trafficResp.traffRespHdr.count != arrayCount) {
            trafficResp.cardioSectionDataList.clear();
            return;
        }
        _trafficRespList.add(trafficResp);
        _numList.add(trafficResp.traffRespHdr.num);
    }

    private void isLostPacket(long timeStart, long timeEnd, byte cmd) {
        // 无数据包则通知无数据，否则确认接收完成并解析
        if (_trafficRespList.size() == 0) {
            requestNoData();
            return;
        }
        // Completion is confirmed before decoding; a decode exception is only printed, so no
        // callback is posted for that run.
        sendConfirmData(timeStart, timeEnd, PhoneServBtMsg.CLIENT_COMPLETE_RECV);
        try {
            parseSleepingData(_trafficRespList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with 4 packets announced and numbers {1, 2, 4} received, only packet 3 is asked
     * for, by sending _seq 2 with CLIENT_RETRANS and zero times, followed by one receive.
     * Comparing byte i against the List<Byte> works because i is boxed to Byte.
     */
    private void retrans() {
        // 数据包从1开始编号
        for (byte i = 1; i < _totalEntryNum + 1; i++) {
            // 请求序列号中不包含的数据包
            if (!_numList.contains(i)) {
                _seq = (byte) (i - 1);
                sendConfirmData(0, 0, PhoneServBtMsg.CLIENT_RETRANS);
                recvData();
            }
        }
        _retransCount++;
        isLostPacket(0, 0, PhoneServBtMsg.REQ_CURRENT_DATA);
    }


    // 从包体信息中解析心电数据点
    private void parseSleepingData(List<PhoneServBtMsg.TrafficResp> trafficRespList) throws Exception {
        int trafficRespListSize = 0;
        if (trafficRespList != null) {
            trafficRespListSize = trafficRespList.size();
        }
        _pointList.clear();
        for (int i = 0; i < trafficRespListSize; i++) {
            PhoneServBtMsg.TrafficResp trafficResp = trafficRespList.get(i);
            List<PhoneServBtMsg.CardioSectionData> sectionDataList = trafficResp.cardioSectionDataList;
            for (int j = 0; j < sectionDataList.size(); j++) {
                PhoneServBtMsg.CardioSectionData cData = sectionDataList.get(j);
                // The top two bits of the section's 16-bit length field form ext; for example
                // 0x4123 & 0xC000 is 0x4000, and shifting right by 14 gives 1, so the data is
                // gunzipped first.
                int ext = (ByteUtils.byte2short(cData.temp) & 0xc000) >> 14;
                byte[] btData = cData.btData;
                if (ext == 1) {//表明数据经压缩
                    btData = ByteUtils.unGZip(btData, btData.length);
                }
                // Points are appended in packet arrival order; sections within a packet were
                // already sorted by timestamp.
                obtainPoint(dataType, btData);
            }
        }
        // The callback gets a copy, since _pointList is cleared and refilled by the next decode
        // while the main thread may still hold the list.
        requestSuccess(new ArrayList<Integer>(_pointList));
    }

    /**
     * Appends to _pointList; an unrecognised type adds nothing, which can leave success with an
     * empty list.
     */
    private void obtainPoint(int dataType, byte[] btData) {
        int length = btData.length;
        switch (dataType) {
            case FetcherRequest.DATA_TYPE_OLD_200HZ:
                //int型 表示心电信号  AD 测量值
            case 0:
                // Each pair of bytes gives one value, and an odd trailing byte is ignored; for
                // example 10 bytes give 5 points.
                for (int i = 0; i + 1 < length; i += 2) {
                    byte[] temp = {btData[i], btData[i + 1]};
                    int ecgValue = ByteUtils.twoByte2int(temp);
                    _pointList.add(ecgValue);
                }
                break;
            case FetcherRequest.DATA_TYPE_NEW_200HZ:
                // Only the first 3 bytes of each 12-byte group are read. Byte 0 is joined with the
                // low nibble of byte 1, and byte 2 with its high nibble, giving two points per
                // group; for example 24 bytes give 4 points.
                for (int i = 0; i + 2 < length; i += 12) {
                    byte[] temp_3Byte = {btData[i], btData[i + 1], btData[i + 2]};
                    byte leftInfo = (byte) ByteUtils.getLow4(temp_3Byte[1]);
                    byte rightInfo = (byte) ByteUtils.getHeight4(temp_3Byte[1]);
                    byte[] leftValue = {temp_3Byte[0], leftInfo};
                    byte[] rightValue = {temp_3Byte[2], rightInfo};
                    int leftInt = ByteUtils.twoByte2int(leftValue);
                    int rightInt = ByteUtils.twoByte2int(rightValue);
                    _pointList.add(leftInt);
                    _pointList.add(rightInt);
                }
                break;
            case FetcherRequest.DATA_TYPE_NEW_50HZ:
                // Same unpacking as the 200 Hz case, but applied to every 3-byte group; for
                // example 9 bytes give 6 points.
                for (int i = 0; i + 2 < length; i += 3) {
                    byte[] temp_3Byte = {btData[i], btData[i + 1], btData[i + 2]};
                    byte leftInfo = (byte) ByteUtils.getLow4(temp_3Byte[1]);
                    byte rightInfo = (byte) ByteUtils.getHeight4(temp_3Byte[1]);
                    byte[] leftValue = {temp_3Byte[0], leftInfo};
                    byte[] rightValue = {temp_3Byte[2], rightInfo};
                    int leftInt = ByteUtils.twoByte2int(leftValue);
                    int rightInt = ByteUtils.twoByte2int(rightValue);
                    _pointList.add(leftInt);
                    _pointList.add(rightInt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true from startRequest until stopRequest cancels the task.
     */
    public boolean isRequest() {
        if (scheduledFuture == null) return false;
        return !scheduledFuture.isCancelled();
    }

    /**
     * 获取数据类型(50Hz或200Hz)
     */
    public int getDataType() {
        // Returns the type from the latest descriptor, or 0 before any descriptor has arrived.
        return dataType;
    }

    /**
     * Each posted callback checks for null when it runs, so results that are posted before this
     * call are dropped.
     */
    public void setRequestCallBack(@NonNull RequestCallBack requestCallBack) {
        _requestCallBack = requestCallBack;
    }

    //超时未响应
    private void requestTimeOut() {
        _mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (_requestCallBack != null) {
                    _requestCallBack.timeOut();
                }
            }
        });
    }

    //没有心电数据
    private void requestNoData() {
        _mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (_requestCallBack != null) {
                    _requestCallBack.noData();
                }
            }
        });
    }

    //成功
    private void requestSuccess(final List<Integer> pointList) {
        _mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (_requestCallBack != null) {
                    // dataType is read when this runs on the main thread, not when the result was
                    // posted, so a later descriptor could already have changed it.
                    _requestCallBack.success(pointList, dataType);
                }
            }
        });
    }

    /* 构造线程,根据时间间隔重复请求 */
    private class RequestRunnable implements Runnable {
        @Override
        public void run() {
            // Clears the per-run state so that packets from an earlier run are never decoded
            // again.
            _trafficRespList.clear();
            _numList.clear();
            _retransCount = 0;
            _totalEntryNum = 0;
            switch (_cmd) {
                case PhoneServBtMsg.REQ_HISTORY_DATA:
                    break;
                case PhoneServBtMsg.REQ_CURRENT_DATA:
                    reqCurrentData();
                    break;
            }
        }

        /**
         * A reqType of 1 sends one request for the whole range; any other value splits the range
         * into ceil(span/4000) slices. Example: start 0 and end 10000 give i = 3, with slices
         * 0–4000, 4001–8001 and 8002–10000. A span under 4000 gives a single slice from start to
         * end.
         */
        private void reqHistoryData(long startTime, long endTime, int reqType) {
            if (reqType == 1) {
                getDataByTimeSlice(startTime, endTime, PhoneServBtMsg.REQ_HISTORY_DATA);
                return;
            }

            /** 按4秒的时间跨度分段请求 */
            long timeDistance = endTime - startTime;
            int i = (int) (timeDistance / (REQ_TIME_INTERVAL * 1000));
            if ((timeDistance % (REQ_TIME_INTERVAL * 1000)) != 0) {
                i++;
            }
            long timeS = 0, timeE = 0;
            for (int j = 0; j < i; j++) {
                if (j > 0 && j < i - 1) {
                    timeS = timeE + 1;
                    timeE = timeS + (REQ_TIME_INTERVAL * 1000);
                } else {
                    if (j == 0) {
                        if (timeDistance >= REQ_TIME_INTERVAL * 1000) {
                            timeS = startTime;
                            timeE = timeS + REQ_TIME_INTERVAL * 1000;
                        } else {
                            timeS = startTime;
                            timeE = endTime;
                        }
                    } else {
                        timeS = timeE + 1;   //时间叠加1ms
                        timeE = endTime;
                    }
                }
                getDataByTimeSlice(timeS, timeE, PhoneServBtMsg.REQ_HISTORY_DATA);
            }
        }

        private void reqCurrentData() {
            // Example: with now at 1,000,000 ms, the window is 876,000 to 880,000.
            long timeEnd = System.currentTimeMillis() - 2 * 60 * 1000;
            getDataByTimeSlice(timeEnd - REQ_TIME_INTERVAL * 1000, timeEnd, PhoneServBtMsg.REQ_CURRENT_DATA);
        }
    }

    /**
     * 释放资源：关闭DatagramSocket
     */
    public void release() {
        // Only a bound socket is closed; a receive still blocked on the executor thread then ends
        // with an exception.
        if (_sendReqSocket != null && _sendReqSocket.isBound()) {
            _sendReqSocket.close();
        }
    }
}
