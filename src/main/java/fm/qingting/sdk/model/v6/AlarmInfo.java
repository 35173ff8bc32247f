/*
 * Alarm record. Its days are a seven-bit mask, with Sunday in bit 0 through Saturday in bit 6, and
 * its time is seconds since midnight. setDay and removeDay change the mask through DAY_MASK_ARRAY,
 * and getRepeat turns the mask into display text. getTimerTimeMillis combines the mask, the time
 * and the state with TimeUtil to find today's firing time.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.TimeUtil;

/**
 * 体系-闹铃
 */
public class AlarmInfo extends BaseInfo
{
	/** 周日mask */
	public static final int DAY_MASK_SUN = 1 << 0;
	/** 周一mask */
	public static final int DAY_MASK_MON = 1 << 1;
	/** 周二mask */
	public static final int DAY_MASK_TUE = 1 << 2;
	/** 周三mask */
	public static final int DAY_MASK_WED = 1 << 3;
	/** 周四mask */
	public static final int DAY_MASK_THU = 1 << 4;
	/** 周五mask */
	public static final int DAY_MASK_FRI = 1 << 5;
	/** 周六mask */
	public static final int DAY_MASK_SAT = 1 << 6;
	/** 工作日mask */
	public static final int DAY_MASK_WORK = //
	DAY_MASK_MON | DAY_MASK_TUE | DAY_MASK_WED | DAY_MASK_THU | DAY_MASK_FRI;
	/** 每周mask */
	public static final int DAY_MASK_WEEK = //
	DAY_MASK_SUN | DAY_MASK_MON | DAY_MASK_TUE | DAY_MASK_WED | DAY_MASK_THU | DAY_MASK_FRI | DAY_MASK_SAT;
	/** 以星期作下标，对应的mask */
	public static final int DAY_MASK_ARRAY[] = { 0,//
			DAY_MASK_SUN,//
			DAY_MASK_MON,//
			DAY_MASK_TUE,//
			DAY_MASK_WED,//
			DAY_MASK_THU,//
			DAY_MASK_FRI,//
			DAY_MASK_SAT,//
			DAY_MASK_WORK,//
			DAY_MASK_WEEK };
	/** 星期名字 */
	private static final String dayNames[] = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public AlarmInfo() {
		super();
	}

	/** 闹铃状态 */
	public enum AlarmState
	{
		/** 开启 */
		ON,
		/** 关闭 */
		OFF;
	}

	private String channelIdentity;// 电台identity
	private String channelName;// 电台名字
	private String channelType;// 电台类型
	private int clockTime;// 闹钟时间
	private int maskOfDays;// 星期表示
	private String ringtoneIdentity;// 铃声identity
	private String ringtoneName;// 铃声名字
	private AlarmState state = AlarmState.ON;// 闹钟状态

	public String getChannelIdentity()
	{
		return channelIdentity;
	}

	public String getChannelName()
	{
		return channelName;
	}

	public String getChannelType()
	{
		return channelType;
	}

	/** 闹钟时间，以一天中的秒数表示 */
	public int getClockTime()
	{
		return clockTime;
	}

	/**
	 * clockTime counts seconds since midnight. For 27000 this gives hour 7, and the minute below
	 * is 27000 % 3600 = 1800, then 1800 / 60 = 30.
	 */
	public int getHourTime()
	{
	    return clockTime / 3600;
	}
	public int getMinuteTime()
	{
	    int minuteTime = clockTime % 3600 / 60;
	    return minuteTime;
	}
	@Override
	public String getIdentity()
	{
		// Two alarms with the same clock time get the same identity.
		return "Alarm+" + clockTime;
	}

	public int getMaskOfDays()
	{
		return maskOfDays;
	}

	/**
	 * 返回对应的星期名称
	 * 
	 * @return 星期名称
	 */
	public String getRepeat()
	{
		String repeat = "";
		// Only exact matches get one word: the full week (127) or Monday to Friday (62). Any other
		// mask lists its days.
		if (maskOfDays == DAY_MASK_WEEK)
		{
			repeat = "每天";
		}
		else if (maskOfDays == DAY_MASK_WORK)
		{
			repeat = "工作日";
		}
		else
		{
			// Indexes 2 to 7 are Monday to Saturday, and Sunday at index 1 is checked last so it
			// comes at the end. Mask 3 gives "  周一  周日", and mask 0 gives an empty string.
			for (int i = 2; i <= 7; i++)
			{
				if ((maskOfDays & DAY_MASK_ARRAY[i]) != 0)
				{
					repeat += "  " + dayNames[i];
				}
			}
			if ((maskOfDays & DAY_MASK_ARRAY[1]) != 0)
			{
				repeat += "  " + dayNames[1];
			}
		}
		return repeat;
	}

	public String getRingtoneIdentity()
	{
		return ringtoneIdentity;
	}

	public String getRingtoneName()
	{
		return ringtoneName;
	}

	public AlarmState getState()
	{
		return state;
	}

	public long getTimerTimeMillis()
	{
		long timeMillis = Long.MAX_VALUE;
		// Long.MAX_VALUE means the alarm does not fire today. To fire, the alarm must be on,
		// today's bit must be set, and the clock time must still be ahead of now. The day from
		// TimeUtil.getDayOfWeek() indexes DAY_MASK_ARRAY directly.
		if (state == AlarmState.ON && (maskOfDays & DAY_MASK_ARRAY[TimeUtil.getDayOfWeek()]) != 0 && clockTime > TimeUtil.getSecondsOfDay())
		{
			timeMillis = TimeUtil.getWeekdayMillis(TimeUtil.getDayOfWeek(), (long) clockTime);
		}
		return timeMillis;
	}

	@Override
	public String getUplevelType()
	{
		return "";
	}

	/**
	 * 取消day天的定时
	 * 
	 * @param day
	 */
	public void removeDay(int day)
	{
		// For a single day 1 to 7, the check stops the XOR from setting a bit that was clear.
		// Removing an unset day therefore leaves the mask unchanged.
		if ((maskOfDays & DAY_MASK_ARRAY[day]) != 0)
		{
			maskOfDays ^= DAY_MASK_ARRAY[day];
		}
	}

	public void setChannelIdentity(String channelIdentity)
	{
			this.channelIdentity = channelIdentity == null ? ""
		            : channelIdentity;
	}

	public void setChannelName(String channelName)
	{
		this.channelName = channelName == null ? "" : channelName;
	}

	public void setChannelType(String channelType)
	{
		this.channelType = channelType == null ? "" : channelType;
	}

	public void setClockTime(int clockTime)
	{
		this.clockTime = clockTime;
	}
	/**
	 * Same effect as setClockTime.
	 */
	public void setClockime(int clockTime)
	{
		this.clockTime = clockTime;
	}

	/**
	 * 设置day天的定时
	 * 
	 * @param day
	 */
	public void setDay(int day)
	{
		// Index 8 adds all workdays and index 9 adds the whole week at once. Index 0 changes
		// nothing, and an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		maskOfDays |= DAY_MASK_ARRAY[day];
	}

	public void setMaskOfDays(int maskOfDays)
	{
		this.maskOfDays = maskOfDays;
	}

	public void setRingtoneIdentity(String ringtoneIdentity)
	{
		if(ringtoneIdentity==null)
		{
			this.ringtoneIdentity = "";
		}
		else
		{
			this.ringtoneIdentity = ringtoneIdentity;
		}
	}

	public void setRingtoneName(String ringtoneName)
	{
		this.ringtoneName = ringtoneName == null ? "" : ringtoneName;
	}

	public void setState(AlarmState state)
	{
		this.state = state;
	}

}
