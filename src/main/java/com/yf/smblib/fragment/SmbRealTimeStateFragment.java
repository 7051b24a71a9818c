/*
 * Polls a device's real-time state once a minute and plots each reading on a BodyMoveView. The
 * caller supplies func1, which turns each interval tick into a response string on an io thread,
 * and a listener that converts that string to an SMBPerMinuteRecord. setView then builds a
 * BodyMoveView.Action on the main thread. onResume starts polling if no subscription is held,
 * onStop stops it, and the CompositeSubscription holds the live interval. setFunc1 must supply a
 * non-empty devId before onResume, or startRequest does nothing.
 */
package com.yf.smblib.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yf.smblib.R;
import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.listener.SmbRealTimeStateRequestListener;
import com.yf.smblib.widget.BodyMoveView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述：监测版-实时状态Fragment
 */

public class SmbRealTimeStateFragment extends Fragment
{
	private View												_parentView;
	/**
	 * Zero selects the default layout.
	 */
	private int													layoutId;
	private BodyMoveView										bodyMoveView;
	/**
	 * Time in ms of the last plotted minute; after the first record each record is placed 60000 ms
	 * later instead of at its own time.
	 */
	private long												_lastTime;
	private BodyMoveView.Action									_lastAction;
	private Func1<Long, String> func1;
	private SmbRealTimeStateRequestListener smbRealTimeStateRequestListener;
	private String												devId;
	private CompositeSubscription								compositeSubscription;
	private static final String									OFFLINE				= "device_offline";
	/**
	 * True until the first record after a start, whose own time re-anchors the chart.
	 */
	private boolean												isRestart			= true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (layoutId == 0)
		{
			_parentView = inflater.inflate(R.layout.fragment_smb_real_time_state, container, false);
		}
		else
		{
			_parentView = inflater.inflate(layoutId, container, false);
		}

		initBodyMoveView();
		compositeSubscription = new CompositeSubscription();
		return _parentView;
	}

	private void initBodyMoveView()
	{
		bodyMoveView = (BodyMoveView) _parentView.findViewById(R.id.bmv_smb);
		_lastAction = new BodyMoveView.Action();
		// The initial axis begins one minute before now.
		_lastTime = System.currentTimeMillis() - 60000;
		bodyMoveView.setTime(_lastTime, 60, 600);
	}

	public static SmbRealTimeStateFragment newInstance()
	{
		return new SmbRealTimeStateFragment();
	}

	/**
	 * Takes effect only if called before the view is created.
	 */
	public void setLayoutId(@LayoutRes int layoutId)
	{
		this.layoutId = layoutId;
	}

	/**
	 * 实时状态request
	 */
	public void setFunc1(Func1<Long, String> func1, String devId)
	{
		this.func1 = func1;
		this.devId = devId;
	}

	public void setSmbRealTimeStateRequestListener(@NonNull SmbRealTimeStateRequestListener smbRealTimeStateRequestListener)
	{
		this.smbRealTimeStateRequestListener = smbRealTimeStateRequestListener;
	}

	/**
	 * 开始请求
	 */
	public void startRequest()
	{

		// compositeSubscription is made in onCreateView, so calls before the view exists do
		// nothing.
		if (func1 == null || compositeSubscription == null || TextUtils.isEmpty(devId))
		{
			return;
		}

		// Drops any earlier interval so only one poll runs at a time.
		compositeSubscription.clear();
		// The first tick fires at once and then every 60 s; func1 runs on the io scheduler and the
		// result is delivered on the main thread.
		Subscription subscription = Observable.interval(0, 60, TimeUnit.SECONDS, Schedulers.io()).map(func1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>()
		{
			@Override
			public void call(String s)
			{
				if (smbRealTimeStateRequestListener != null)
				{
					SMBPerMinuteRecord smbPerMinuteRecord = smbRealTimeStateRequestListener.convert(s);
					setView(smbPerMinuteRecord);
				}
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable throwable)
			{
				// A failed poll ends this interval without crashing; stopRequest (onStop) and the
				// next onResume start it again.
				throwable.printStackTrace();
			}
		});
		compositeSubscription.add(subscription);
	}

	private void setView(SMBPerMinuteRecord smbPerMinuteRecord)
	{
		if (smbPerMinuteRecord == null)
		{
			return;
		}

		BodyMoveView.Action action = new BodyMoveView.Action();

		// An in-bed record carries its turn-over and body-move counts as type 1; any other record
		// is plotted as type 3 without counts.
		if (smbPerMinuteRecord.isInBed())
		{
			action.turnOverCount = smbPerMinuteRecord.getTurnOverCount();
			action.bodyMove = smbPerMinuteRecord.getBodyMoveCount();
			action.actionType = 1;
			_lastAction.actionType = 1;
		}
		else
		{
			if (smbPerMinuteRecord.isOffBed())
			{
				action.actionType = 3;
			}
			else
			{
				action.actionType = 3;
			}
		}

		// E.g. a first record at time T moves the axis to T, and the next two are plotted at
		// T+60000 and T+120000 whatever their own times.
		if (isRestart)
		{
			isRestart = false;
			action.time = smbPerMinuteRecord.getOccurTime();
			_lastTime = action.time;
			bodyMoveView.setTime(_lastTime, 60, 600);
		}
		else
		{
			action.time = _lastTime + 60000;
			_lastTime = action.time;
		}

		bodyMoveView.setBodyMove(action);
		bodyMoveView.postInvalidate();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		stopRequest();
	}

	public void stopRequest()
	{
		// Makes the next record after a restart re-anchor the chart.
		isRestart = true;
		clearSubscription();
	}

	private void clearSubscription()
	{
		if(compositeSubscription.hasSubscriptions())
		{
			compositeSubscription.clear();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (!isRequesting())
		{
			startRequest();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		clearSubscription();
	}

	/**
	 * True while the composite holds a subscription, which onResume uses to avoid starting a
	 * second interval.
	 */
	public boolean isRequesting()
	{
		if (compositeSubscription.hasSubscriptions())
		{
			return true;
		}

		return false;
	}
}
