/*
 * Keeps shared heavy objects: one Gson instance and fixed-size synchronized pools of
 * DatagramPackets and of byte arrays in six sizes, all filled up front by the static initializer.
 * A get method takes an object from its pool and returns null once the pool is empty; nothing is
 * allocated on a miss. Callers hand the object back through the matching free method. On first use
 * of the class the initializer allocates 4 arrays each of 2K, 8K, 32K, 128K and 512K plus 2 of
 * 2048K: 4 × 682K + 4096K = 6824K, about 6.7 MB.
 */
package com.yf.qinkeshinoticer.common;

import android.support.v4.util.Pools;

import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * 该类中存储有经常用到的重型对象
 *
 */
public class ObjPools {
	
	/**
	 * One shared instance for callers that need an empty list.
	 */
	public static final ArrayList _emptyArrList = new ArrayList();
	private static Gson _gson = new Gson();
	
	/**
	 * Also the number of packets created up front, so at most 100 can be handed out at once.
	 */
	private static final int MAX_DGPACKET_POOL_SIZE = 100;
	
	//ByteArrayPool
	public static final int BYTES_2K = 2 * 1024;
	public static final int BYTES_8K = 8 * 1024;
	public static final int BYTES_32K = 32 * 1024;
	public static final int BYTES_128K = 128 * 1024;
	public static final int BYTES_512K = 512 * 1024;
	public static final int BYTES_2048K = 2048 * 1024;
	
	private static final int MAX_2K_BYTE_POOL_SIZE = 4;
	private static final int MAX_8K_BYTE_POOL_SIZE = 4;
	private static final int MAX_32K_BYTE_POOL_SIZE = 4;
	private static final int MAX_128K_BYTE_POOL_SIZE = 4;
	private static final int MAX_512K_BYTE_POOL_SIZE = 4;
	private static final int MAX_2048K_BYTE_POOL_SIZE = 2;
	
	/**
	 * Each pool's capacity equals its number of preallocated arrays, so the pools start full.
	 */
	private static Pools.Pool<byte[]> _2kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_2K_BYTE_POOL_SIZE);
	private static Pools.Pool<byte[]> _8kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_8K_BYTE_POOL_SIZE);
	private static Pools.Pool<byte[]> _32kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_32K_BYTE_POOL_SIZE);
	private static Pools.Pool<byte[]> _128kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_128K_BYTE_POOL_SIZE);
	private static Pools.Pool<byte[]> _512kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_512K_BYTE_POOL_SIZE);
	private static Pools.Pool<byte[]> _2048kByteArrayPool = new Pools.SynchronizedPool<byte[]>(MAX_2048K_BYTE_POOL_SIZE);
	
	private static Pools.Pool<DatagramPacket> _dgPacketPool = new Pools.SynchronizedPool<DatagramPacket>(MAX_DGPACKET_POOL_SIZE);
	
	static {
		for(int i=0;i<MAX_DGPACKET_POOL_SIZE;i++){
			// Placeholder 1-byte buffers; each get method replaces the buffer with setData before
			// returning the packet.
			_dgPacketPool.release(new DatagramPacket(new byte[1], 1));
		}
		
		for(int i=0;i<MAX_2K_BYTE_POOL_SIZE;i++){
			_2kByteArrayPool.release(new byte[BYTES_2K]);
		}
		
		for(int i=0;i<MAX_8K_BYTE_POOL_SIZE;i++){
			_8kByteArrayPool.release(new byte[BYTES_8K]);
		}
		
		for(int i=0;i<MAX_32K_BYTE_POOL_SIZE;i++){
			_32kByteArrayPool.release(new byte[BYTES_32K]);
		}
		
		for(int i=0;i<MAX_128K_BYTE_POOL_SIZE;i++){
			_128kByteArrayPool.release(new byte[BYTES_128K]);
		}
		
		for(int i=0;i<MAX_512K_BYTE_POOL_SIZE;i++){
			_512kByteArrayPool.release(new byte[BYTES_512K]);
		}
		
		for(int i=0;i<MAX_2048K_BYTE_POOL_SIZE;i++){
			_2048kByteArrayPool.release(new byte[BYTES_2048K]);
		}
	}
	
	public static Gson getGson() {
		return _gson;
	}
	
	public static DatagramPacket getDatagramPacket(byte[] buf,int length,InetAddress address,int port)
	{
		DatagramPacket dgPacket = _dgPacketPool.acquire();
		if(dgPacket == null)
		{
			System.out.println("no obj in _dgPacketPool with 4 params");
			return null;
		}
		// DatagramPacket.setData throws IllegalArgumentException when length is negative or
		// greater than buf.length.
		dgPacket.setData(buf, 0, length);
		dgPacket.setAddress(address);
		dgPacket.setPort(port);
		return dgPacket;
	}
	
	/**
	 * Address and port stay as the last user of this pooled packet left them, so a sender must set
	 * its own.
	 */
	public static DatagramPacket getDatagramPacket(byte[] buf,int length)
	{
		DatagramPacket dgPacket = _dgPacketPool.acquire();
		if(dgPacket == null)
		{
			System.out.println("no obj in _dgPacketPool with 2 params");
			return null;
		}
		dgPacket.setData(buf, 0, length);
		return dgPacket;
	}
	
	public static void freeDatagramPacket(DatagramPacket dataPacket)
	{
		// The pool's release throws IllegalStateException if this exact packet is already pooled,
		// and drops the packet once 100 are held.
		ObjPools._dgPacketPool.release(dataPacket);
	}
	
	public static byte[] get2kByte()
	{
		// Arrays come back holding whatever their last user wrote; they are not cleared.
		byte[] bytebuf = ObjPools._2kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 2kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free2kByte(byte[] _2kbytebuf)
	{
		// Size is not checked here, so only a BYTES_2K array belongs in this pool; get2kByte hands
		// out whatever it holds.
		ObjPools._2kByteArrayPool.release(_2kbytebuf);
	}
	
	public static byte[] get8kByte()
	{
		byte[] bytebuf = ObjPools._8kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 2kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free8kByte(byte[] _8kbytebuf)
	{
		ObjPools._8kByteArrayPool.release(_8kbytebuf);
	}
	
	public static byte[] get32kByte()
	{
		byte[] bytebuf = ObjPools._32kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 32kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free32kByte(byte[] _32kbytebuf)
	{
		ObjPools._32kByteArrayPool.release(_32kbytebuf);
	}
	
	public static byte[] get128kByte()
	{
		byte[] bytebuf = ObjPools._128kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 128kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free128kByte(byte[] _128kbytebuf)
	{
		ObjPools._128kByteArrayPool.release(_128kbytebuf);
	}
	
	public static byte[] get512kByte()
	{
		byte[] bytebuf = ObjPools._512kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 512kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free512kByte(byte[] _512kbytebuf)
	{
		ObjPools._512kByteArrayPool.release(_512kbytebuf);
	}
	
	public static byte[] get2048kByte()
	{
		byte[] bytebuf = ObjPools._2048kByteArrayPool.acquire();
		if(bytebuf == null)
		{
			System.out.println("no obj in _dgPacketPool 2048kByte");
			return null;
		}
		return bytebuf;
	}
	
	public static void free2048kByte(byte[] _2048kbytebuf)
	{
		// This pool holds at most 2 arrays; a release while both are already pooled is dropped.
		ObjPools._2048kByteArrayPool.release(_2048kbytebuf);
	}
	
}
