/*
 * Runs dynamic detection jobs as background tasks submitted through bb.a(). A config JSON is
 * parsed into a DynamicModel and checked against a bitmask switch. If the command is not switched
 * off, it goes through an online check, and any result is uploaded as a device RPC. A response to
 * that RPC may carry a next config, which restarts the same flow. A separate entry, a(), runs a
 * local check when a second switch has bit 4 set. The single instance is created lazily with
 * double-checked locking.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.alipaysecuritysdk.common.model.DynamicProcessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态检测入口类
 */

public class bc implements am {

    /**
     * Volatile so that the double-checked locking in b() never hands another thread a reference to
     * a partly built instance.
     */
    private static volatile bc instance;

    private bc() {
    }

    /**
     * Returns the single instance and creates it on the first call. The second null check inside
     * the lock stops two racing threads from both constructing it and repeating the two setup
     * calls below.
     */
    public static bc b() {
        if (instance == null) {
            synchronized (bc.class) {
                if (instance == null) {
                    instance = new bc();
                    // Stores the new instance in field d of aj.a() while still holding the lock,
                    // so these setup steps run only once.
                    aj.a().d = instance;
                    bg.a().b();

                }
            }
        }
        return instance;
    }
    /**
     * 延迟 3 秒后执行动态检测流程
     *
     * @param appName        应用名
     * @param dynamicJson    动态检测配置 json
     */
    public final void a(final String appName, final String dynamicJson,
    		final DynamicProcessListener listener) {
        // Waits 3000 ms in 50 ms steps (60 sleeps) before calling process(). That
        // method waits another 3000 ms, so parsing starts at least 6 s after this call.
        bb.a().a(new Runnable() {
            @Override
            public final void run() {
                try {
                    int t = 3000;
                    while (t > 0) {
                        Thread.sleep(50L);
                        t -= 50;
                    }
                    // Uses the Context held in field a of aj.a(). The listener is passed on only
                    // for this first round; follow-up rounds started by process() get null.
                    process(aj.a().a, appName, dynamicJson, listener);
                } catch (Throwable th) {
                    // Any failure here, including an interrupted sleep, is only logged, and the
                    // listener is not called from this path.
                    ag.a("SEC_SDK-apdid", th);
                }
            }
        });
    }
    @Override
    public final void a(final String appName, final String dynamicJson) {
    	// Same flow with no listener, so results are only logged and uploaded.
    	a(appName,dynamicJson, null);
    }

    /**
     * 延迟后解析配置，开关未关闭时做在线检测并上报结果
     *
     * @param context           上下文
     * @param appName           应用名
     * @param dynamicJson       动态检测配置 json
     */
    private void process(final Context context, final String appName, final String dynamicJson,
										final DynamicProcessListener listener) {
        // Submits a new task, so a chain of next configs runs as separate tasks rather than as
        // nested calls on one stack.
        bb.a().a(
                new Runnable() {
                    @Override
                    public final void run() {
                    	try {
	                        // Another 3000 ms wait (60 steps of 50 ms) before the config is read.
	                        int t = 3000;
	                        while (t > 0) {
	                            Thread.sleep(50L);
	                            t -= 50;
	                        }
	                        String relatedData = null;
                            // If ba.b(dynamicJson) is true, the round ends with a false result and
                            // the message below.
                            if (ba.b(dynamicJson)) {
                            	if(listener!=null){  listener.onResult(false,"config is null process end"); }
                                return;
                            }
                            DynamicModel dynamicModel = JSON.parseObject(dynamicJson, DynamicModel.class);
                            String os = dynamicModel.getOs();
                            // Only configs whose os equals "android", ignoring case, continue; any
                            // other value ends the round with false.
                            if(!"android".equals(os.toLowerCase())){
                            	if(listener!=null){  listener.onResult(false,"os is not current system"); }
                       		 return;
                       	 }
            				// Maps the command number to a single bit; for example, cmd 3 gives 1
            				// << 3 = 8.
            				int flag = 1 << dynamicModel.getCmd();
            				String dynamicSwitch = GlobalConfig.getGlobalSwitch("TDynamicDetectSwitch");
            				// With a switch value of 0, no command is closed.
            				int swi = ba.a(dynamicSwitch, 0);
            				// A command is skipped when its bit is set in the switch. With swi =
            				// 10 (binary 1010), cmd 3 (flag 8) is closed and cmd 2 (flag 4) runs.
            				boolean closeFlag = swi != 0 && (swi & flag) == flag;

            				if (!closeFlag) {
            					relatedData = checkOnline(dynamicModel);
								if (relatedData != null) {
									// Only a non-null online result is uploaded. A non-null server
									// reply is treated as the next config and fed back into
									// process() without the listener.
									String nextConfig = upload(context, appName, dynamicModel, relatedData);
									if (nextConfig != null) {
										process(context, appName, nextConfig, null);
									}
								}
							}
							// Reports success only when online data is present and non-empty. A
							// closed switch or a null check leaves relatedData null, which gives
							// false with a null message.
							if(listener!=null){  listener.onResult(relatedData != null && !relatedData.isEmpty(),relatedData); }
                   	}catch (Exception e){
                        ag.a("SEC_SDK-dynamic", e);
                        // An exception while parsing, checking or uploading ends this round with a
                        // false result.
                        if(listener!=null){  listener.onResult(false,"exception happened"); }
                    }
                    }
                }
        );
    }

    /**
     * 上报动态检测数据并返回服务端结果
     *
     * @param context           上下文
     * @param appName           应用名
     * @param dynamicModel      动态检测模型
     * @param dynamicData       在线检测返回的数据
     */
    private static String upload(Context context, String appName, DynamicModel dynamicModel, String dynamicData) throws Exception {
        // When there is nothing to send, no RPC is made and no next config is returned.
        if (ba.b(dynamicData)) {
            return null;
        }
        // Sleeps for the model's interval in 50 ms steps. An interval of 120 gives 3 sleeps (150
        // ms), and 0 or a negative value skips the wait.
        int dynamicInterval = dynamicModel.getInterval();
        int t = dynamicInterval;
        while (t > 0) {
            Thread.sleep(50L);
            t -= 50;
        }

        // Writes the data onto the model passed in by the caller before the request is built.
        dynamicModel.dynamicData = dynamicData;

        // map only gathers the values. The request splits them into bizMap (trace and number) and
        // dataMap (the detection data).
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", appName);
        map.put("dynamicTrace", dynamicModel.dynamicTrace);
        map.put("dynamicNum", dynamicModel.dynamicNum);
        map.put("dynamicData", dynamicData);
        DeviceRpcRequest req = new DeviceRpcRequest();
        req.setOs("android");
        // The token is looked up by appName; the entry through a(Context, ...) passes an empty
        // appName.
        req.setToken(aj.a().c
                .getLocalToken(map.get("appName")));
        Map<String, String> bmap = new HashMap<String, String>(2);
        bmap.put("dynamicTrace", map.get("dynamicTrace"));
        bmap.put("dynamicNum", map.get("dynamicNum"));
        req.setBizMap(bmap);
        Map<String, Object> dmap = new HashMap<String, Object>();
        dmap.put("dynamicData", map.get("dynamicData"));
        req.setDataMap(dmap);
        ai.a(req);
        DeviceRpcResponse response = ai.a(context, req);
        if (null != response) {
            // Any non-null response updates the "dynamic" label in field e of aj.a() with its
            // JSON, even when it carries no result data.
            aj.a().e.updateColorLabel("dynamic", response.getResultDataToJson());
        }
    	// Only a response with result data yields a next config for process().
    	if (null != response && null != response.getResultData()) {
            return response.getResultDataToJson();
        }
        return null;
    }

    /**
     * 本地动态检测，返回结果数据和配置
     *
     * @param dynamicModel      动态检测模型
     */
    static Map<String,String> c(DynamicModel dynamicModel) {
        // Returns null, not an empty map, when detection is off or the model serialises to
        // nothing. Callers must handle both null and a map that lacks either key.
        if (!dynamicModel.isDynamicCheck()) {
            return null;
        }
        String request = JSON.toJSONString(dynamicModel);
        if (ba.b(request)) {
            return null;
        }
    	Map<String,String> data=new HashMap<String,String>();

        try {
            // Target passed to be.a; it differs from the one used in checkOnline().
            String url = "3ffc6479504fce3c";
            // Times the call in milliseconds. Because the values are doubles, cost is logged with
            // a decimal, for example "42.0".
            double start = System.currentTimeMillis();
            // result stays -1 when be.a returns null or an empty body.
            int result = -1;
            bf sendResult = be.a(url, request, -1);
            double end = System.currentTimeMillis();
            if (sendResult != null) {
                // A non-zero code from the send becomes the error, and the body is not parsed.
                if (sendResult.a != 0) {
                    result = sendResult.a;
                } else if (!ba.b(sendResult.b)) {
                    // The body must be a JSON object. ret holds the data and ext holds the config,
                    // and each is stored only when present.
                    JSONObject parseObject = (JSONObject) JSON.parse(sendResult.b);
                    if (parseObject != null) {
                        String dynamicData = parseObject.getString("ret");
                        if(dynamicData!=null){
                        	data.put("dynamicData", dynamicData);
                        }
                        
                        String dynamicConfig = parseObject.getString("ext");
                        if(dynamicConfig!=null){
                        	data.put("dynamicConfig", dynamicConfig);
                        }
                        result = parseObject.getIntValue("err");
                        // A reply with err 0 but a missing ret or ext is logged as -2, so it does
                        // not count as success. A non-zero err is kept as it is.
                        if(ba.b(dynamicData) || ba.b(dynamicConfig)){
                        	if(result==0){
                        		result=-2;
                        	}
                        }
                    }
                }
            }

            // ba.d is applied to the command and trace before they go into the log.
            String cmd = ba.d(dynamicModel.dynamicCmd);
            String trace = ba.d(dynamicModel.dynamicTrace);
            
            String cost = String.valueOf(end - start);
            String error = String.valueOf(result);
            Map<String, String> atrs = new HashMap<String, String>();
            atrs.put("cost", cost);
            atrs.put("error", error);
            //report结果的log
            // Reported under "Local". checkOnline() reports the same fields under "Online".
            ah.a("Local", cmd, trace, atrs);
        } catch (Exception e) {
            ag.a("SEC_SDK-dynamic", e);
            // Failures are logged and also reported under ae.UC_DYNAMIC_ERROR, and whatever the
            // map already holds is still returned.
            ah.b(ae.UC_DYNAMIC_ERROR, "native", e.getMessage());
        }
        return data;
    }

    /**
     * 在线动态检测，返回检测结果
     *
     * @param dynamicModel      动态检测模型
     */
    private static String checkOnline(DynamicModel dynamicModel) {
        // Uses the same guards and timing as c(), but keeps and returns only the ret string; null
        // means there is nothing to upload.
        if (!dynamicModel.isDynamicCheck()) {
            return null;
        }
        String request = JSON.toJSONString(dynamicModel);
        if (ba.b(request)) {
            return null;
        }

        String res = null;
        try {
            String url = "dc126087feb91952";
            double start = System.currentTimeMillis();
            int result = -1;
            bf sendResult = be.a(url, request, -1);
            double end = System.currentTimeMillis();
            if (sendResult != null) {
                if (sendResult.a != 0) {
                    result = sendResult.a;
                } else if (!ba.b(sendResult.b)) {
                    JSONObject parseObject = (JSONObject) JSON.parse(sendResult.b);
                    if (parseObject != null) {
                        res = parseObject.getString("ret");
                        result = parseObject.getIntValue("err");
                        // Only a missing ret turns err 0 into -2 here, since ext is not read.
                        if(ba.b(res) && result==0){
                        	result=-2;
                        }
                    }
                }
            }

            String cmd = ba.d(dynamicModel.dynamicCmd);
            String trace = ba.d(dynamicModel.dynamicTrace);

            String cost = String.valueOf(end - start);
            String error = String.valueOf(result);
            Map<String, String> atrs = new HashMap<String, String>();
            atrs.put("cost", cost);
            atrs.put("error", error);
            //report结果的log
            ah.a("Online", cmd, trace, atrs);
        } catch (Exception e) {
            // res keeps any value set before the exception, so it is still returned.
            ag.a("SEC_SDK-dynamic", e);
            ah.b(ae.UC_DYNAMIC_ERROR, "native", e.getMessage());
        }
        return res;
    }

    /**
     * 检查开关，打开时延迟执行本地检测
     */
    @Override
    public final void a() {
        // Reads a different switch from process(). Here bit 4 opens local detection, whereas a set
        // bit there closes a command.
        String dynamicSwitch = GlobalConfig.getGlobalSwitch("TDynamicDetectSwitchV3");
        int swi = ba.a(dynamicSwitch, 0);

        int flag = 4;
        // For example, swi = 6 (binary 110) has bit 4 set and starts the task, while swi = 3 does
        // not.
        boolean openFlag = swi != 0 && (swi & flag) == flag;

        if (openFlag) {
        	 bb.a().a(new Runnable() {
                 @Override
                 public final void run() {
                	 try {
	                		 int t=3000;
	                		 while(t>0) {
	                			 Thread.sleep(50L);
	                			 t-=50;
	                		 }
	                		 // Builds a model whose number and trace come from the current time,
	                		 // with command 0. c() returns null unless isDynamicCheck() is true
	                		 // for this model, and its result is discarded here.
	                		 DynamicModel dynamicModel = new DynamicModel();
	         		         dynamicModel.dynamicNum = String.valueOf(System.currentTimeMillis());
	         		         dynamicModel.dynamicTrace = String.valueOf(System.currentTimeMillis());
	         		         dynamicModel.dynamicCmd = String.valueOf(0);
	         		         c(dynamicModel);
                	 }catch (Exception e) {
                    	ag.a("SEC_SDK-dynamic", e);
    				}
                 }
        	 });
        }
    }
    
    /**
     * Lets a caller upload data for a given trace without a config. appName is empty, and the wait
     * uses whatever interval a new DynamicModel holds.
     */
    @Override
    public final String a(Context context,String dynamicData,String traceId,String dynamicNum,String cmd) {
    	return upload(context,"",dynamicData,traceId,dynamicNum,cmd);
    }
    
    
    private static String upload(Context context, String appName,String dynamicData,String traceId,String dynamicNum,String cmd) {
        try {
            DynamicModel dynamicModel = new DynamicModel();
            // String.valueOf turns a null cmd or number into the text "null" rather than null,
            // while traceId is kept as given.
            dynamicModel.dynamicCmd = String.valueOf(cmd);
            dynamicModel.dynamicNum = String.valueOf(dynamicNum);
            dynamicModel.dynamicTrace = traceId;
            return upload(context, appName, dynamicModel, dynamicData);
        } catch (Exception e) {
            // Errors, including an interrupted wait, return null instead of being thrown.
            e.printStackTrace();
            return null;
        } 
    }
}
