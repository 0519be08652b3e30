/*
 * Records game analytics events through static methods that queue each call on one background
 * thread, so calls run one at a time in the order they were made. initApi runs on that thread,
 * sets up InitParamHandler and the other helpers, saves its parameters to SharedPreferences and
 * sets mInitSuccess. initApiOnBackground can later replay the same call from those saved values.
 * Each typed event method copies its value object into a handler, has AssembleHandler build a
 * LinkedHashMap from that handler state, and passes the map to HttpClientRequest. Every event
 * method except MutableFlow first checks mInitSuccess and drops the event while it is false.
 */
package com.calbedex.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.BlackList.BlackListUtil;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.AssembleHandler;
import com.calbedex.v2.handler.CustomEventFlowHandler;
import com.calbedex.v2.handler.EnterCompletedFlowHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.handler.ItemFlowHandler;
import com.calbedex.v2.handler.ItemMoneyFlowHandler;
import com.calbedex.v2.handler.LevelTaskFlowHandler;
import com.calbedex.v2.handler.LoadingCompletedHandler;
import com.calbedex.v2.handler.MoneyFlowHandler;
import com.calbedex.v2.handler.PlayerExpFlowHandler;
import com.calbedex.v2.handler.PlayerLoginHandler;
import com.calbedex.v2.handler.PlayerLogoutHandler;
import com.calbedex.v2.handler.PlayerRegisterHandler;
import com.calbedex.v2.handler.RoleFlowHandler;
import com.calbedex.v2.handler.RoundFlowHandler;
import com.calbedex.v2.handler.SnsFlowHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.utils.SafeRunnable;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.LevelTaskVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.PlayerExpVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoleVo;
import com.calbedex.v2.vo.RoundVo;
import com.calbedex.v2.vo.SnsVo;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CalbeDex api use interface
 */
public class CalbeDexV2API {
	/**
	 * Context shared by every queued task. It is set by initApiOnBackground and again inside the
	 * initApi task, and read by saveInitParams and by each event post.
	 */
	private static Context mApplicationContext;
	/**
	 * A single worker thread runs tasks strictly in submission order. An event queued after
	 * initApi sees the flag that task set, while one queued before it finds the flag false and is
	 * dropped, unless an earlier init already completed.
	 */
	private static ExecutorService executorService = Executors.newSingleThreadExecutor();

	/**
	 * Volatile because initApiOnBackground reads it on the caller's thread while the worker thread
	 * writes it.
	 */
	private static volatile boolean mInitSuccess = false;

	/**
	 * Reads on the caller's thread and returns at once when init has already succeeded; otherwise
	 * it tries to replay initApi from the values saveInitParams stored.
	 */
	public static void initApiOnBackground(Context context) {
		if (mInitSuccess == true) {
			return;
		}
		// Assigned before the preferences read, because that read goes through this field.
		mApplicationContext = context;
		String gameId = "";
		String appKey = "";
		String channelId = "";
		String deviceId = "";
		String sdk_Version = "";
		Log.d("SharedPreferences","获取数据...");

		// Same preferences file and keys that saveInitParams writes, so the names in both places
		// must stay in sync.
		SharedPreferences sharedPreferences=mApplicationContext.getSharedPreferences("dlog_APlan",
				Context.MODE_PRIVATE);
		gameId = sharedPreferences.getString("game_id", "");
		appKey = sharedPreferences.getString("app_key", "");
		channelId = sharedPreferences.getString("channel_id", "");
		deviceId = sharedPreferences.getString("device_id", "");
		sdk_Version = sharedPreferences.getString("sdk_Version", "");

		// All five saved strings must be non-empty. For example, a stored game_id, app_key,
		// channel_id and device_id with an empty sdk_Version fails this test, so only the
		// missing-parameter message is logged. A first run with nothing saved ends the same way.
		if (mApplicationContext != null && !TextUtils.isEmpty(gameId) &&
				!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channelId)
				&& !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(sdk_Version)
				)
		{
			initApi(mApplicationContext, gameId, appKey, channelId, deviceId, sdk_Version);
		}
		else {
			Log.d("dlog", "InitApiOnBackground: 后台初始化失败， 参数缺失");
		}
	}

	/**
	 * init function
	 *
	 * @param appKey  APPKEY
	 * @param channelID  CHANNELID
	 */
	public static void initApi(final Context context, final String appId, final String appKey, final String channelID, final String deviceId, final String sdk_Version) {
		// All init work is queued, so initApi returns immediately and any event queued after it
		// waits until this setup has run.
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				Log.d("Dsv2Trackstat", "dlog version info: 1.7.5");
				// The blacklist config is fetched first, before the init parameters are stored or
				// the flag changes.
				BlackListUtil blackListUtil = BlackListUtil.getInstance(context, appKey);
				blackListUtil.getConfig();

				// Reassigned here because initApi can be called directly, without
				// initApiOnBackground, and saveInitParams below reads this field.
				mApplicationContext = context;

				InitParamHandler.init(context,appId,appKey,channelID,deviceId,sdk_Version);

				// Persists the parameters so a later initApiOnBackground can replay this call. It
				// relies on the field assignment above.
				saveInitParams(appId,appKey,channelID,deviceId,sdk_Version);

				SDKConfig.checkConfigIgnoreServer(context);
				ODRAPI.initialize(context);
				DefaultExceptionHandler.init(context);
				LogoutDataHandler.init(context);
				// If any step above throws, this line is not reached and the flag stays false, so
				// later events keep being dropped. The flag is set before the start event, so a
				// missing start payload does not block later events.
				mInitSuccess = true;
				/* SDK 启动事件 */
				LinkedHashMap<String, Object> m = AssembleHandler.getDeviceStartMap();
				// When DeviceStartIsEmpty returns null, the start event is only logged and not
				// posted.
				if (isEmptyHandler.DeviceStartIsEmpty(m) == null) {
					Log.d("Dsv2Trackstat", "data is null");
				}else {
					HttpClientRequest.requestData(context, "", "POST", m);
				}
			}
		});
	}


	/**
	 * AssembleHandler's map methods take no argument, so they build from what the matching
	 * handler's setValue stored. setValue must therefore run before the get call, and both must
	 * run on this single thread.
	 */
	public static void PlayerRegister(final RequestVo requestVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				// An event dropped here is not retried or queued for later.
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				PlayerRegisterHandler.setValue(requestVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getPlayerRegisterMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	/**
	 * Posts the login event, then builds a logout record from the same requestVo. If the login
	 * emptiness check returns null, the task ends before the logout record is built; if only the
	 * logout check does, the login event has still been sent.
	 */
	public static void PlayerLogin(final RequestVo requestVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				PlayerLoginHandler.setValue(requestVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getPlayerLoginMap();
				if (isEmptyHandler.PlayerLoginIsEmpty(m) == null) {
					Log.d("Dsv2Trackstat", "data is null");
					return;
				}
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);

				// The same requestVo is used to build a logout record, which is stored through
				// insertLogoutDataRequest rather than posted like the other events.
				PlayerLogoutHandler.setValue(requestVo);
				LinkedHashMap<String, Object> out = AssembleHandler.getPlayerLogoutMap();
				if (isEmptyHandler.PlayerLogoutIsEmpty(out) == null) {
					Log.d("Dsv2Trackstat", "data is null");
					return;
				}
				HttpClientRequest.insertLogoutDataRequest(mApplicationContext, "", "POST", out);

			}
		});
	}

	/**
	 * Sends through logoutRequestData, a different HttpClientRequest call from both the login
	 * path's insertLogoutDataRequest and the requestData used by other events.
	 */
	public static void PlayerLogout(final RequestVo requestVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				PlayerLogoutHandler.setValue(requestVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getPlayerLogoutMap();
				if (isEmptyHandler.PlayerLogoutIsEmpty(m) == null) {
					Log.d("Dsv2Trackstat", "data is null");
					return;
				}
				HttpClientRequest.logoutRequestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void MoneyFlow(final MoneyVo moneyVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				// Same two-step pattern as the other typed events: setValue fills
				// MoneyFlowHandler, then getMoneyFlowMap reads it back.
				MoneyFlowHandler.setValue(moneyVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getMoneyFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void ItemFlow(final ItemVo itemVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				ItemFlowHandler.setValue(itemVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getItemFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void ItemMoneyFlow(final ItemMoneyVo itemMoneyVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				ItemMoneyFlowHandler.setValue(itemMoneyVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getItemMoneyFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void PlayerExpFlow(final PlayerExpVo playerExpVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				PlayerExpFlowHandler.setValue(playerExpVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getPlayerExpFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void SnsFlow(final SnsVo snsVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				SnsFlowHandler.setValue(snsVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getSnsFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void RoundFlow(final RoundVo roundVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				RoundFlowHandler.setValue(roundVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getRoundFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void RoleFlow(final RoleVo roleVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				RoleFlowHandler.setValue(roleVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getRoleFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void CustomEventFlow(final CustomEventVo customEventVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				// This is the only event method that wraps its handler, assembly and request in a
				// try. Any exception is printed and the task ends there.
				try {
					CustomEventFlowHandler.setValue(customEventVo);
					LinkedHashMap<String, Object> m = AssembleHandler.getCustomEventFlowMap();
					HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Takes a plain int instead of a value object, and passes the progress value to
	 * LoadingCompletedHandler without any range check here.
	 */
	public static void LoadingCompleted(final int loading_progress){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				LoadingCompletedHandler.setValue(loading_progress);
				LinkedHashMap<String, Object> m = AssembleHandler.getLoadingCompletedMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	public static void EnterCompletedFlow(final RequestVo requestVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				// Reuses RequestVo, the same input type as register, login and logout, but stores
				// it in its own handler.
				EnterCompletedFlowHandler.setValue(requestVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getEnterCompletedFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}

	/**
	 * Empty bodies, so calling either method has no effect.
	 */
	@Deprecated
    public static void onPause(Context context) {

    }

	@Deprecated
    public static void onResume(Context context) {

    }

    /**
     * services custom flow
     *
	 * 方法名：MutableFlow
     * 功能：自定义事件参数，非标业务使用
     * 参数：dataMap:数据
     */
    public static void MutableFlow(final LinkedHashMap<String, Object> dataMap) {
		// Sends the caller's map as given, with no handler, no assembly step and no mInitSuccess
		// check. The map is read later on the worker thread, so changes the caller makes after
		// this call can appear in what is sent.
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				HttpClientRequest.requestData(mApplicationContext, "", "POST", dataMap);
			}
		});
	}

	public static void LevelTaskFlow(final LevelTaskVo levelTaskVo){
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				// LevelTaskFlowHandler must be filled before getLevelTaskFlowMap reads it; both
				// run in this one task.
				LevelTaskFlowHandler.setValue(levelTaskVo);
				LinkedHashMap<String, Object> m = AssembleHandler.getLevelTaskFlowMap();
				HttpClientRequest.requestData(mApplicationContext, "", "POST", m);
			}
		});
	}


    /**
     * 方法名：setGameUid
     * 功能：设置游戏UID
     * 参数：uid: 游戏UID
     */
    public static void setGameUid(final String uid) {
		// Runs on the same queue as the events, so the uid change takes effect in order relative
		// to events queued before and after it, and is ignored if init has not succeeded.
		executorService.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				if (mInitSuccess == false) {
					Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
					return;
				}
				InitParamHandler.setGameUid(uid);
			}
		});
    }

	/**
	 * 储存数据
	 */
	public static void saveInitParams(String appId,String appKey,String channelID,String deviceId,String sdk_Version){
		Log.i("SharedPreferences","存储数据...");

		// Called from the initApi task after mApplicationContext is set. commit writes
		// synchronously on the worker thread; any exception is printed and ignored, so the rest of
		// init continues.
		try {
			SharedPreferences.Editor editor = mApplicationContext.getSharedPreferences("dlog_APlan",
					Context.MODE_PRIVATE).edit();
			// appId is stored under game_id, the key initApiOnBackground reads back as gameId.
			editor.putString("game_id",appId);
			editor.putString("app_key",appKey);
			editor.putString("channel_id",channelID);
			editor.putString("device_id",deviceId);
			editor.putString("sdk_Version",sdk_Version);
			editor.commit();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
