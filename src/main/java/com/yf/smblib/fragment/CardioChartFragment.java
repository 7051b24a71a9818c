/*
 * Streams cardiac amplitude samples from a FetcherRequest onto an ELGView chart. init resolves the
 * host on its own thread and builds the request with this fragment as its callback, and
 * startRequest queues a task that waits for that request and starts it. Each success batch goes to
 * the outer callback and then to postDelayed, which starts a daemon Timer whose task reads
 * _dataList at _index. That task posts each value through ELGHandler to the main thread, where it
 * is drawn. stopRequest, also run from onStop, cancels the timer, shuts the executor and stops the
 * request; onDestroy releases it.
 */
package com.yf.smblib.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yf.smblib.R;
import com.yf.smblib.commom.cardio.FetcherRequest;
import com.yf.smblib.commom.cardio.PhoneServBtMsg;
import com.yf.smblib.commom.cardio.RequestCallBack;
import com.yf.smblib.widget.ELGView;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardioChartFragment extends Fragment implements RequestCallBack
{
	/**
	 * Set true by the timer task once _index passes the end of the batch; later ticks then post
	 * nothing until postDelayed resets it for the next batch.
	 */
	public boolean															_dataComplete;
	private static final int												MSG_DATA_CHANGE	= 0x11;
	/**
	 * Batch the timer task reads; each postDelayed call replaces it rather than appending to it.
	 */
	List<Integer>															_dataList		= new ArrayList<Integer>();
	private ELGHandler														_handler;
	private Timer															_timer;
	/**
	 * Read position in _dataList, advanced by 8 or by 1 per tick according to dataType.
	 */
	private int																_index			= 0;
	private ExecutorService													_executorService	= Executors.newSingleThreadExecutor();

	public static final String												KEY_BACKGOUND_COLOR="color";
	private int																backGroundColor;																										
	
	private ELGView															elgView;
	/**
	 * Written on the thread started by init and read on the executor and timer threads; volatile
	 * lets the waiting loop in StartRequestRunnable see the write.
	 */
	private volatile FetcherRequest												fetcherRequest;
	/**
	 * Type of the current batch, which picks the step size in the timer task.
	 */
	private int																dataType;
	/**
	 * Outer listener that is handed each callback this fragment receives.
	 */
	private RequestCallBack													requestCallBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view =inflater.inflate(R.layout.cardiochart, container, false);
		elgView = (ELGView) view.findViewById(R.id.elgView);
		// Expects the Bundle set by newInstance; white is used when the key is absent.
		backGroundColor = getArguments().getInt(KEY_BACKGOUND_COLOR, Color.WHITE);
		initELGView();
		return view;
	}

	@SuppressLint("ResourceAsColor") 
	private void initELGView()
	{
		elgView.setMaxPointAmount(350);
		elgView.setRemovedPointNum(5);
		elgView.setEveryNPoint(2);
		elgView.setEveryNPointRefresh(2);
		elgView.setEffectiveValue(400);
		elgView.setMaxYNumber(4000);
		elgView.setYUnitName("振幅");
		elgView.setXUnitName("分秒");
		elgView.setLineColor(R.color.cardio_view_two_line);
		elgView.setBackgroundColor(backGroundColor);
	}
	
	/**
	 * The int is stored under KEY_BACKGOUND_COLOR and later passed to setBackgroundColor as a
	 * colour value.
	 */
	public static CardioChartFragment newInstance(int backGroundResId)
	{
		CardioChartFragment cardioChartFragment =new CardioChartFragment();
		Bundle  bundle=new Bundle();
		bundle.putInt(KEY_BACKGOUND_COLOR, backGroundResId);
		cardioChartFragment.setArguments(bundle);
		return cardioChartFragment;
	}

	/**
	 * Call before startRequest, whose task waits until fetcherRequest is set; the request is built
	 * off the calling thread because getIP may do a name lookup.
	 */
	public void init(final byte[] btDevMac, final String ip, final int port)
	{
		if (null != fetcherRequest)
		{
			return;
		}
		
		if (btDevMac == null)
		{
			return;
		}
		
		// Stays true only if every byte is zero; an all-zero MAC leaves init without building a
		// request.
		boolean flag = true;
		
		for (byte b : btDevMac)
		{
			if (b != 0)
			{
				flag = false;
			}
		}
		
		if (flag)
		{
			return;
		}
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String _ip = ip;
				
				if (!isIP(ip))
				{
					_ip = getIP(ip);
				}
				
				fetcherRequest = new FetcherRequest(btDevMac, 0, 0, PhoneServBtMsg.REQ_CURRENT_DATA, _ip, port);
				fetcherRequest.setRequestCallBack(CardioChartFragment.this);
			}
		}).start();
		
	}
	
	public boolean isIP(String addr)
	{
		if (addr.length() < 7 || addr.length() > 15 || "".equals(addr))
		{
			return false;
		}
		
		/**
		 * 判断IP格式和范围
		 */
		String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		
		Pattern pat = Pattern.compile(rexp);
		
		Matcher mat = pat.matcher(addr);
		
		return mat.find();
	}
	
	/**
	 * Resolves a host name with InetAddress.getByName and returns its textual address.
	 */
	public String getIP(String webAddr)
	{
		InetAddress inetAddress = null;
		
		try
		{
			inetAddress = InetAddress.getByName(webAddr);
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			System.out.println("获取失败");
		}
		
		// If the lookup failed, the name is handed on as it is; FetcherRequest then reports a time-out.
		return inetAddress == null ? webAddr : inetAddress.getHostAddress();
	}

	public void startRequest()
	{
		// stopRequest shuts the executor down, so a start after a stop takes a new one.
		if (_executorService.isShutdown())
		{
			_executorService = Executors.newSingleThreadExecutor();
		}
		// A single-thread executor runs start tasks one at a time in submission order.
		_executorService.execute(new StartRequestRunnable());
	}
	
	@Override
	public void stopRequest()
	{
		stopTimer();
		
		// After shutdown the executor takes no new tasks; startRequest makes a new one.
		_executorService.shutdown();
		
		if (null != fetcherRequest)
		{
			fetcherRequest.stopRequest();
			
			if (null != requestCallBack)
			{
				requestCallBack.stopRequest();
			}
		}
	}
	
	/**
	 * Clears pending handler messages so points from the previous batch are not drawn after the
	 * new one starts.
	 */
	private void postDelayed(List<Integer> dataList, int dataType)
	{	
		this.dataType = dataType;
		_dataComplete = false;
		_index = 0;
		_handler.removeCallbacksAndMessages(null);
		// With a step of 8 the task reads _index + 1, and _index is always even; padding to an
		// even size keeps that read in range, e.g. size 9 becomes 10 so index 8 reads element 9.
		// The zero is added to the caller's list.
		if (dataList.size()%2!=0)
		{
			dataList.add(0);
		}
		
		_dataList = dataList;
		int ticks;
		// Types 0 and OLD_200HZ draw one sample in eight, so one tick per eight samples; other
		// types draw every sample, e.g. 200 samples give 200 ticks and a 20 ms period.
		switch (dataType)
		{
			case 0:
			case FetcherRequest.DATA_TYPE_OLD_200HZ:
				ticks = dataList.size() / 8;
				break;

			default:
				ticks = dataList.size();
				break;
		}
		
		// Avoids dividing by zero, e.g. 5 samples of type 0 are padded to 6 and give 0 ticks;
		// _dataList has already been replaced, so a running timer reads the new list.
		if (ticks == 0)
		{
			return;
		}

		// Spreads one batch over about four seconds, e.g. 800 samples of type 0 give 100 ticks and a
		// 40 ms period.
		long delay = 4000 / ticks;
		// A running timer is kept with its first period; only _dataList and _index change for
		// later batches.
		if (_timer == null)
		{
			if (fetcherRequest.isRequest())
			{
				DrawSleepDataTimerTask drawTask = new DrawSleepDataTimerTask(this);
				_timer = new Timer(true);
				_timer.schedule(drawTask, 0, delay);
			}
		}
	}
	
	private void stopTimer()
	{
		if (_timer != null)
		{
			_timer.cancel();
			_timer = null;
		}
	}
	
	public boolean isRequest()
	{
		if (fetcherRequest != null)
		{
			return fetcherRequest.isRequest();
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Created here, on the main thread, so its messages are handled there; postDelayed needs
		// it before the first batch arrives.
		_handler = new ELGHandler(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		stopRequest();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (null == fetcherRequest)
		{
			return;
		}
		
		fetcherRequest.release();
	}
	
	@Override
	public void noData()
	{
		stopTimer();
		if (null != requestCallBack)
		{
			requestCallBack.noData();
		}
	}
	
	@Override
	public void timeOut()
	{
		stopTimer();
		if (null != requestCallBack)
		{
			requestCallBack.timeOut();
		}
	}
	
	@Override
	public void success(List<Integer> buffer, int requestType)
	{
		if (null != requestCallBack)
		{
			requestCallBack.success(buffer, requestType);
		}
		postDelayed(buffer,requestType);
	}
	
	public void setRequestCallBack(RequestCallBack requestCallBack)
	{
		this.requestCallBack = requestCallBack;
	}
	
	class StartRequestRunnable implements Runnable
	{
		public void run()
		{
			// wait until the background thread started in init() has created the request
			while (true)
			{
				if (null == fetcherRequest)
				{
					continue;
				}
				
				break;
			}
			
			fetcherRequest.startRequest();
		}
	}
	
	private static class DrawSleepDataTimerTask extends TimerTask
	{
		CardioChartFragment _cardioChartFragment;
		
		public DrawSleepDataTimerTask(CardioChartFragment cardioChartFragment)
		{
			WeakReference<CardioChartFragment> activityChartFragmentWR = new WeakReference<CardioChartFragment>(cardioChartFragment);
			this._cardioChartFragment = activityChartFragmentWR.get();
		}
		
		@Override
		public void run()
		{
			Message message = Message.obtain();
                             
			// An empty batch makes the tick do nothing; the timer keeps running.
			if(_cardioChartFragment._dataList == null ||_cardioChartFragment._dataList.size() == 0)
			{
			}
			else
			{
				// Any other type sends nothing for this tick.
				switch (_cardioChartFragment.dataType)
				{
					case 0:
					case FetcherRequest.DATA_TYPE_OLD_200HZ:
						sendMsg(message, 8);
						break;
					case FetcherRequest.DATA_TYPE_NEW_50HZ:
					case FetcherRequest.DATA_TYPE_NEW_200HZ:
						sendMsg(message, 1);
						break;
					default:
						break;
				}
			}
		}
		
		/**
		 * Sends at most one point per tick: with a step of 8 it draws the second sample of each
		 * group of eight (indexes 1, 9, 17), with a step of 1 every sample. Past the end it marks
		 * the batch complete and rewinds to 0.
		 */
		public void sendMsg(Message message, int value)
		{
			if (_cardioChartFragment._index > _cardioChartFragment._dataList.size() - 1)
			{
				_cardioChartFragment._dataComplete = true;
				_cardioChartFragment._index = 0;
				return;
			}
			
			try
			{
				if (_cardioChartFragment._dataComplete)
				{
					return;
				}
				
				if (value != 1)
				{
					message.arg1 = _cardioChartFragment._dataList.get(_cardioChartFragment._index + 1);
				}
				else
				{
					message.arg1 = _cardioChartFragment._dataList.get(_cardioChartFragment._index);
				}
				
				message.what = MSG_DATA_CHANGE;
				// Hands the value to the main thread, where the view is updated.
				_cardioChartFragment._handler.sendMessage(message);
				_cardioChartFragment._index = _cardioChartFragment._index + value;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
	}

	/**
	 * Sets one chart point per MSG_DATA_CHANGE message; elgView must have been assigned in
	 * onCreateView.
	 */
	private static class ELGHandler extends Handler
	{
		CardioChartFragment cardioChartFragment;
		WeakReference<CardioChartFragment> weakReference;
		
		public ELGHandler(CardioChartFragment cardioChartFragment)
		{
			this.weakReference = new WeakReference<CardioChartFragment>(cardioChartFragment);
			this.cardioChartFragment = weakReference.get();
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_DATA_CHANGE)
			{
				cardioChartFragment.elgView.setLinePoint(msg.arg1);
			}
		}
	}
	
}
