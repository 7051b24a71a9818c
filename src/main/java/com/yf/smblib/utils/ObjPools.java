/*
 * Keeps two fixed-size, thread-safe object pools, one of DatagramPackets and one of 2048-byte
 * buffers, both filled to capacity when the class loads. The get methods take an object from a
 * pool and return null once every pooled object is handed out. The free methods put an object back
 * so it can be handed out again.
 */
package com.yf.smblib.utils;

import android.support.v4.util.Pools;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;

public final class ObjPools
{
  static final int MAX_256_BYTE_POOL_SIZE=10;
  static final int MAX_512_BYTE_POOL_SIZE=10;
  static final int MAX_1K_BYTE_POOL_SIZE=10;
  static final int MAX_2K_BYTE_POOL_SIZE=100;
  static final int MAX_BYTEOS_POOL_SIZE=5;
  static final int MAX_DGPACKET_POOL_SIZE=100;

  /**
   * Shared raw list, so anything a caller adds to it is seen by every other user.
   */
  public static final ArrayList _emptyArrList=new ArrayList();

  private static Pools.Pool<byte[]> _2kByteArrayPool=new Pools.SynchronizedPool<>(MAX_2K_BYTE_POOL_SIZE);

  private static Pools.Pool<DatagramPacket> _dgPacketPool=new Pools.SynchronizedPool<>(MAX_DGPACKET_POOL_SIZE);
 

  static{
    int i=0;
    for(;i<MAX_DGPACKET_POOL_SIZE;i++)
    {
      // Each packet starts with a one-byte placeholder buffer, which the getters replace with the
      // caller's buffer through setData.
      _dgPacketPool.release(new DatagramPacket(new byte[1],1));
    }
  

    i=0;
    for(;i<MAX_2K_BYTE_POOL_SIZE;i++)
    {
      _2kByteArrayPool.release(new byte[2048]);
    }
  

  }
  public static DatagramPacket getDatagramPacket(byte[] buf,int length,InetAddress addr,int port)
  {
    // The pool never grows: once 100 packets are out without being freed, this returns null and
    // the caller must handle that.
    DatagramPacket dgp=_dgPacketPool.acquire();
    if(dgp==null)
    {
      System.out.println("no obj in _dgPacketPool with 4 params");
      return null;
    }
    dgp.setData(buf, 0, length);
    dgp.setAddress(addr);
    dgp.setPort(port);
    return dgp;
  }
  public static DatagramPacket getDatagramPacket(byte[] buf,int length)
  {
    DatagramPacket dgp=_dgPacketPool.acquire();
    if(dgp==null)
    {
      System.out.println("no obj in _dgPacketPool with 2 params");
      return null;
    }
    dgp.setData(buf, 0, length);
    return dgp;
  }
  public static void freeDatagramPacket(DatagramPacket dgPacket)
  {
    // When the pool already holds its maximum, the released object is not kept and is left to the
    // garbage collector.
    _dgPacketPool.release(dgPacket);
  }
 
  public static byte[] get2kByte()
  {
    // Arrays are not cleared between uses, so a returned buffer still holds the bytes its previous
    // holder wrote.
    byte[] bytes=_2kByteArrayPool.acquire();
    if(bytes==null)
    {
      System.out.println("no obj in _dgPacketPool 2kByte");
      return null;
    }
    return bytes;
  }
  public static void free2kByte(byte[] x)
  {
    _2kByteArrayPool.release(x);
  }
  

}
