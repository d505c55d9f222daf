/*
 * Connects a Unity game to QuickSDK. Calls coming from Unity (Login, Pay, CreateRole, UpdateLevel,
 * UpdatePlayerInfo, Exit, LoginOut) are moved onto the UI thread and turned into SDK requests. The
 * SDK replies through the notifiers registered in initQkNotifiers, and the results go back to
 * Unity through U3DInterface.SendMessage. Login depends on three pieces of shared state: isInit,
 * set 10 s after init succeeds; islogin, set once Unity asks to log in; and isSwitchUser with
 * tempUserInfo, set by an account switch. After the SDK logs a user in, the user's token is
 * encoded and posted to verifyUrl on a background thread, and the decoded reply becomes Unity's
 * ON_LOGIN message.
 */
package com.belrolin.fk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fkcq.common.CommonBaseActivity;
import com.fkcq.common.J8Util;
import com.fkcq.common.MessageType;
import com.fkcq.common.U3DInterface;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity {

	/**
	 * 切换账号成功后暂存的用户信息
	 */
	private UserInfo tempUserInfo;

	/**
	 * QuickSDK初始化参数
	 */
	private String ProductCode = "YOUR_PRODUCT_CODE";
	/**
	 * Passed together with ProductCode both to the first init in onCreate and to each retry after
	 * an init failure.
	 */
	private String ProductKey = "YOUR_PRODUCT_KEY";

	private String TAG = "lylx";
	/**
	 * Sent as the "package" field of the login verification request and placed first in the
	 * payment pass-through string.
	 */
	private String spackage = "318001";
	/**
	 * Sent as the "protocol" field of the login verification request.
	 */
	private String protocol = "31800";

	/**
	 * 登录校验地址
	 */
	 String verifyUrl = "https://login.example:9480/apil/a31800";

	/**
	 * 是否初始化成功
	 */
	boolean isInit = false;
	/**
	 * 是否成功切换账号
	 */
	boolean isSwitchUser = false;

	/**
	 * 支付需要的信息
	 */
	private String money = "";
	private String googleId = "";
	private String goodsName = "";
	private String payType = "";
	private String waresid = "";
	private String customInfo = "";
	private String orderId = "";
	/**
	 * Set when Unity asks to log in, even before init has finished, so the delayed init-success
	 * callback can replay that login.
	 */
	private boolean islogin = false;

	/**
	 * 进行登录校验
	 * 
	 * @param userInfo
	 */
	private void loginVerify(UserInfo userInfo) {
		// The blocking HTTP post runs on its own thread because Android does not allow network I/O
		// on the main thread. The result is not returned to the caller; it reaches Unity only as
		// the ON_LOGIN message sent at the end of the thread.
		Log.d(TAG, "登录校验");
		// 请求登录校验
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries the uid and token from the SDK login together with the fixed
				// protocol and package values.
				JSONObject requestContent = new JSONObject();
				try {
					requestContent.put("uid", userInfo.getUID());
					requestContent.put("token", userInfo.getToken());
					requestContent.put("protocol", protocol);
					requestContent.put("package", spackage);
				} catch (JSONException e) {
					// A failed put is only printed, and the request is still sent with whatever
					// fields were already added.
					e.printStackTrace();
				}
				// 请求内容明文
				String origin = requestContent.toString();
				// 请求内容暗文
				String encrypt = J8Util.encodeString(origin);
				Log.d(TAG, "请求链接:" + verifyUrl);
				Log.d(TAG, "请求密文:" + encrypt);
				Map<String, String> map = new HashMap<String, String>();
				// The encoded JSON is sent as a single form field named "data".
				map.put("data", encrypt);
				String callBackString = J8Util.submitPostData(verifyUrl, map, "utf-8");
				Log.d(TAG, "PHP返回密文===" + callBackString);
				Log.d(TAG, "PHP返回明文===" + J8Util.decodeString(callBackString));
				// Unity receives the decoded reply text, not the raw encoded response.
				U3DInterface.SendMessage(MessageType.ON_LOGIN, J8Util.decodeString(callBackString));
			}
		}).start();

	}

	/**
	 * 弹出重新登录对话框
	 */
	private void reLogin() {
		// Choosing "确定" starts a new SDK login through doLogin. Choosing "取消" only closes the
		// dialog, and the user stays logged out until Unity calls Login again.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否重新登录?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doLogin();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Because this runs after create(), it overrides the builder's setCancelable(false): a
		// touch outside the dialog closes it without logging in.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(); // 显示对话框
	}

	// ------------------------------------------------------------------
	// 以下是U3D调用的接口
	// ------------------------------------------------------------------
	public void AddMethod(String account, String GUID) {
	}

	@Override
	public void CreateRole(String roleData) {
		// Reports the role to the SDK with isCreateRole true; roleData is only logged here.
		super.CreateRole(roleData);
		// 角色创建上报的信息
		Log.d(TAG, "创角：" + roleData);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SetData(true);
			}
		});
	}

	@Override
	public void Exit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 渠道有退出框时直接调用SDK退出
				if (QuickSDK.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(MainActivity.this);
				} else {
					// 自定义退出框
					AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
					dialog.setTitle("退出");
					dialog.setMessage("确定要退出游戏吗?");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(MainActivity.this);
						}
					});
					// A null listener means the button only closes the dialog and the game keeps
					// running.
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			}
		});

	}

	@Override
	public void Login(String item) {
		super.Login(item);
		Log.d(TAG, "登录");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				islogin = true;
				// After an account switch, the SDK already holds the new user, so no login screen
				// is opened. The stored tempUserInfo goes straight to server verification.
				if (isSwitchUser) { // 切换账号
					isSwitchUser = false;
					loginVerify(tempUserInfo); 
				} else {
					// Before init completes nothing happens here. Because islogin is already true,
					// the init-success callback calls Login again once isInit is set.
					if (isInit) {
						doLogin(); 
					}
				}
			}
		});
	}

	@Override
	public void LoginOut() {
		// The outcome arrives in the logout notifier, which sends ON_LOGOUT to Unity when logout
		// succeeds.
		super.LoginOut();
		Log.d(TAG, "注销");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 注销
				User.getInstance().logout(MainActivity.this);
			}
		});
	}

	@Override
	public void Pay(String args) {
		super.Pay(args);
		Log.d(TAG, "客户端支付参数: " + args);
		// Every key is required: a missing key or a non-numeric money value throws JSONException,
		// and the method returns without starting a payment.
		try {
			JSONObject obj = new JSONObject(args);
			// Money is normalised through a double, so 6 becomes "6.0". The same string is parsed
			// again below for both amount and price.
			money = String.valueOf(obj.getDouble("money"));
			customInfo = obj.getString("customInfo");
			payType = obj.getString("payType");
			googleId = obj.getString("googleId");
			goodsName = obj.getString("goodsName");
			waresid = obj.getString("waresid");
			orderId = obj.getString("orderId");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// Pass-through string the SDK hands back with the order. For example, orderId "A1",
		// payType "2" and roleId "r9" give "318001|A1|2|r9".
		String tail = spackage + "|" + orderId + "|" + payType + "|" + roleId;

		Log.d(TAG, "支付参数: " + "订单号：" + orderId + " 服务器ID：" + zoneId + " 角色ID：" + roleId + " 金额: "
				+ Float.parseFloat(money) + " 透传：" + tail);
		// Role details come from the base class's fields. Unlike SetData, the VIP level here is
		// the stored vip value, not "-1".
		final GameRoleInfo gameRoleInfo = new GameRoleInfo();

		gameRoleInfo.setServerID(zoneId);// 服务器id
		gameRoleInfo.setServerName(zoneName);// 服务器名称

		gameRoleInfo.setGameRoleName(roleName);// 角色名
		gameRoleInfo.setGameRoleID(roleId);// 角色id
		gameRoleInfo.setGameUserLevel(roleLevel);// 角色等级
		gameRoleInfo.setVipLevel(vip);// vip等级
		gameRoleInfo.setGameBalance(balance);// 角色游戏内货币
		gameRoleInfo.setPartyName(partyName);// 所属帮派
		gameRoleInfo.setRoleCreateTime(roleCTime);// 角色创建时间

		final OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(orderId);// cp订单号
		orderInfo.setGoodsName(goodsName);
		// The count is 1 and amount equals price, so each order buys exactly one item at the full
		// money value.
		orderInfo.setCount(1);// 购买数量
		orderInfo.setGoodsDesc(goodsName);
		// 道具amount
		orderInfo.setAmount(Double.parseDouble(money));
		// 道具Price
		orderInfo.setPrice(Double.parseDouble(money));
		// Google的id
		orderInfo.setGoodsID(googleId);
		// 透传参数
		orderInfo.setExtrasParams(tail);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 支付接口
				Payment.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);
			}
		});
	}

	/**
	 * Sends the current role to the SDK. isCreateRole is true only when called from CreateRole;
	 * level-up and enter-game reports pass false. Party, profession, gender and friend fields are
	 * filled with fixed defaults because the role has no such data.
	 */
	public void SetData(boolean isCreateRole) {
		final GameRoleInfo gameRoleInfo = new GameRoleInfo();
		// 设置角色信息部分
		gameRoleInfo.setServerID(zoneId);// 服务器id
		gameRoleInfo.setServerName(zoneName);// 服务器名称

		gameRoleInfo.setGameRoleName(roleName);// 角色名
		gameRoleInfo.setGameRoleID(roleId);// 角色id
		gameRoleInfo.setGameBalance(balance);// 角色游戏内货币

		gameRoleInfo.setVipLevel("-1");// vip等级
		gameRoleInfo.setGameUserLevel(roleLevel);// 角色等级
		gameRoleInfo.setPartyName(partyName);// 所属帮派
		gameRoleInfo.setRoleCreateTime(roleCTime);// 角色创建时间
		gameRoleInfo.setPartyId("-1");// 帮派id
		gameRoleInfo.setGameRoleGender("0");
		gameRoleInfo.setGameRolePower(power);// 角色战力
		gameRoleInfo.setPartyRoleId("-1");
		gameRoleInfo.setPartyRoleName("无");// 角色部落或阵营,如果没有，设置成"无"
		gameRoleInfo.setProfessionId("0");
		gameRoleInfo.setProfession("无");// 角色职业名称,如果没有，设置成"无"
		gameRoleInfo.setFriendlist("无");// 区服好友，如果没有，设置成"无"

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 设置角色信息接口
				User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, isCreateRole);
			}
		});
	}

	@Override
	public void UpdateLevel(String levelData) {
		// levelData is only logged; the report always uses the role fields already held, with
		// isCreateRole false.
		super.UpdateLevel(levelData);
		Log.d(TAG, "升级：" + levelData);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SetData(false);
			}
		});
	}

	@Override
	public void UpdatePlayerInfo(String infoData) {
		// infoData is only logged; like a level-up, this sends the held role fields with
		// isCreateRole false.
		super.UpdatePlayerInfo(infoData);
		Log.d(TAG, "进入游戏：" + infoData);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SetData(false);
			}
		});
	}

	// ------------------------------------------------------------------

	public void doLogin() {
		// Opens the SDK login screen. On success the login notifier calls loginVerify; on failure
		// or cancel it shows the reLogin dialog.
		Log.d(TAG, "doLogin");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 登录
				User.getInstance().login(MainActivity.this);
			}
		});
	}

	/**
	 * 注册的回调
	 */
	public void initQkNotifiers(){
		//初始化回调
		QuickSDK.getInstance()
		.setInitNotifier(new InitNotifier() {

			// Init success is acted on only after 10000 ms. If Unity asked to log in during that
			// wait, islogin is true and Login runs again now that isInit allows it.
			@Override
			public void onSuccess() {
				// 延迟10秒后标记初始化完成
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "initSuccess");
						isInit = true; 
						if (islogin) {
							Login("defaule");
						}
					}
				}, 10000);
			}

			// Each failure schedules another init with the same code and key 10 s later, and
			// nothing limits the number of retries.
			@Override
			public void onFailed(String msg, String trace) {
				Log.d(TAG, "initFailed:message:" + msg + "trace:" + trace);
				isInit = false;
				// 延迟10秒后重试初始化
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Sdk.getInstance().init(MainActivity.this,  ProductCode,  ProductKey);
					}
				}, 10000);
			}
		})
		//登录回调
		.setLoginNotifier(new LoginNotifier() {

			// A successful SDK login still needs the server check before Unity is told anything.
			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.d(TAG, "loginSuccess:" + userInfo.toString());
				loginVerify(userInfo);

			}

			// Failure and cancel are handled the same way: both offer the reLogin dialog.
			@Override
			public void onFailed(String msg, String trace) {
				Log.d(TAG, "loginFailed:message" + msg + "trace:" + trace);
				reLogin();
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "loginCancel");
				reLogin();
			}
		})
		//注销回调
		.setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				// A normal logout sends ON_LOGOUT with an empty string, while an account switch
				// sends it with null.
				U3DInterface.SendMessage(MessageType.ON_LOGOUT,"");
				Log.d(TAG, "LogoutSuccess");
			}

			@Override
			public void onFailed(String msg, String trace) {
				Log.d(TAG, "LogoutFailed:message:" + msg + "trace:" + trace);
			}
		})
		//切换账号回调
		.setSwitchAccountNotifier(new SwitchAccountNotifier() {

			// Unity is told the old account is logged out, and the new user is kept. The next
			// Login call sees isSwitchUser and verifies tempUserInfo instead of opening the login
			// screen.
			@Override
			public void onSuccess(UserInfo userInfo) {
				isSwitchUser = true; 
				U3DInterface.SendMessage(MessageType.ON_LOGOUT,null); 
				tempUserInfo = userInfo;
			}

			@Override
			public void onFailed(String msg, String trace) {
				Log.d(TAG, "切换失败:message:" + msg);
			}

			@Override
			public void onCancel() {
			}
		})
		//支付回调
		.setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				// Payment results are only logged; none of them is forwarded to Unity.
				Log.d(TAG, "paySuccess:sdkOrderID:" +
						sdkOrderID + " cpOrderID:" +
						cpOrderID + " extrasParams:" +
						extrasParams);
			}

			@Override
			public void onFailed(String cpOrderID, String msg, String extrasParams) {
				Log.d(TAG, "支付失败:cpOrderID:" + cpOrderID + "message:" + msg);
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.d(TAG, "取消支付:cpOrderID:" + cpOrderID);
			}
		})
		//退出回调
		.setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				Log.d(TAG, "exitGameSucc");
				// Finishing the activity here is the only place where confirming exit actually
				// closes the game.
				MainActivity.this.finish();
			}

			@Override
			public void onFailed(String msg, String trace) {
				Log.d(TAG, "exitFailed"+"message:" + msg + "trace:" + trace);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are handed to the SDK after the base class has seen them.
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "初始化");

		// The order matters: the SDK gets onCreate first, then the notifiers are registered, then
		// init starts, so the init result always finds its notifier in place.
		Sdk.getInstance().onCreate(this);
		//注册回调
		initQkNotifiers();
		//初始化
		Sdk.getInstance().init(this,  ProductCode,  ProductKey);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Like the other lifecycle overrides below, this calls super first and then forwards the
		// same event to Sdk.
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}
}
