package com.selnofen.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnofen.jsbridge.JsBridgeUtil;
import com.selnofen.jsbridge.JsMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * The rules the bridge rests on: return urls, message queues, the app's answers, domains and the
 * request signature.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {

    @Test
    public void returnUrls_keepTheirDataVerbatim() throws Exception {
        String url = "yy://return/_fetchQueue/[{\"handlerName\":\"callWmNative\",\"data\":{\"url\":\"https://a.b/c\"}}]";
        assertEquals("_fetchQueue", JsBridgeUtil.getFunctionFromReturnUrl(url));
        assertEquals("_fetchQueue", JsBridgeUtil.parseFunctionName("javascript:WebViewJavascriptBridge._fetchQueue();"));
        List<JsMessage> queue = JsMessage.parseList(JsBridgeUtil.getDataFromReturnUrl(url));
        assertEquals("callWmNative", queue.get(0).getHandlerName());
        assertEquals("https://a.b/c", new JSONObject(queue.get(0).getData()).getString("url"));
        assertNull(queue.get(0).getCallbackId());
    }

    @Test
    public void appAnswers_escapedJsonIsUnescapedAndPlainJsonKept() {
        String plain = "{\"code\":0,\"message\":\"say \\\"hi\\\"\"}";
        assertFalse(JsMessageUtils.isEscapedJson(plain));
        assertTrue(JsMessageUtils.isEscapedJson("{\\\"code\\\":0}"));
        assertTrue(JsMessageUtils.isEscapedJson("\"{\\\"code\\\":0}\""));
        assertEquals("{\"code\":0}", JsMessageUtils.unescapeJson("\"{\\\"code\\\":0}\""));
        assertFalse(JsMessageUtils.isJson("[1]"));
        assertTrue(JsMessageUtils.isValidResult(plain));
        assertEquals("{\"code\":0,\"message\":\"成功\",\"result\":{\"uid\":\"7\"}}", JsMessageUtils.toDefaultResult("{\"uid\":\"7\"}"));
        assertNull(JsMessageUtils.parseStringMap("oops"));
        assertEquals("{\"type\":\"openJsConsole\",\"data\":{}}", JsMessageUtils.buildMessage("openJsConsole", "{}"));
    }

    @Test
    public void domains_matchHostAndSubdomainsOnly() {
        String[] domains = {"example.com"};
        assertTrue(DomainChecker.isAllowed("https://act.example.com/x", domains));
        assertTrue(DomainChecker.isAllowed("http://example.com", domains));
        assertFalse(DomainChecker.isAllowed("https://badexample.com/", domains));
        assertFalse(DomainChecker.isAllowed("ftp://example.com/", domains));
        assertTrue(DomainChecker.isAllowed("https://any.org/", null));
        assertEquals("eyJhIjoiMSJ9+/=", DomainChecker.getUrlParam("https://a.b/?x=1&barStyle=eyJhIjoiMSJ9+/=#top", "barStyle"));
        assertNull(DomainChecker.getUrlParam("https://a.b/?xbarStyle=1", "barStyle"));
    }

    @Test
    public void sign_isMd5OfValuesInKeyOrderThenKey() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // md5("12secret")
        assertEquals("f71fdbb0a8d84142eb57a95ed0474f9f", SignUtils.generateSign(params, "secret"));
    }
}
