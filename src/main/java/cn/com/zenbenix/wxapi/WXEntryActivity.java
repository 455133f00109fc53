/*
 * Exposes AbsWXCallbackActivity under this package's wxapi path and adds no behaviour of its own.
 */
package cn.com.zenbenix.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
