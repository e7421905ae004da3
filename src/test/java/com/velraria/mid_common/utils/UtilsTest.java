/*
 * Tests the AES helper, BaseModel's request params and its answer check, the Gson mapping of
 * LoginUserInfo, and the Jao88Util and MacUtil helpers that channel code calls.
 */
package com.velraria.mid_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velraria.mid_common.bean.AesResp;
import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.model.BaseModel;
import com.ys.soul.model.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the SDK's requests, and the helpers that the channel code calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aesRoundTripsOnlyUnderTheSameKeyAndIv() throws Exception {
        String text = "uid=1&name=勇者";
        // The third argument is the IV seed `t`; the same key and seed must come back to decrypt.
        String o = AesUtil.Encrypt(text, "5f3c9a1e7b2d4c68", "1700000000000");
        assertEquals(text, AesUtil.Decrypt(o, "5f3c9a1e7b2d4c68", "1700000000000"));
        assertEquals(text, AesUtil.Decrypt(AesUtil.Encrypt(text, "any other key", "1"), "any other key", "1"));
        // A wrong seed still decrypts, but to different text rather than null, so only a wrong key
        // or bad input gives null.
        assertNotEquals(text, AesUtil.Decrypt(o, "5f3c9a1e7b2d4c68", "1700000000001"));
        assertNull(AesUtil.Decrypt(o, "0000000000000000", "1700000000000"));
        assertNull(AesUtil.Decrypt("not base64!", "5f3c9a1e7b2d4c68", "1"));
        assertEquals("26", AesUtil.toD("1a", 16));
        assertEquals("16", AesUtil.toD("1A", 16));
    }

    @Test
    public void requestParamsCarryTheDeviceAndOnlySuccessfulAnswersPass() {
        BaseModel model = new BaseModel(RuntimeEnvironment.getApplication());
        // The imei has to be set before the params are built, because building reads it.
        Jao88Config.imei = "device-1";
        // The result carries the encrypted query as "o" and its seed as "t", which decryptAes
        // reverses.
        HttpParams params = model.getAesHttpParams(new StringBuilder("&gameid=1001"));
        String plain = model.decryptAes(params.values.get("o"), params.values.get("t"));
        assertTrue(plain.startsWith("appid=5f3c9a1e7b2d4c68&"));
        assertTrue(plain.contains("&imei=device-1&"));
        // The extra builder is appended after a separator "&", which is why the plain text ends in
        // "&&gameid=1001".
        assertTrue(plain.endsWith("&&gameid=1001"));

        // A null answer fails, and an answer passes only when errno is "200".
        assertFalse(model.checkResp(null));
        CommonResp<AesResp> resp = new CommonResp<>();
        resp.errno = "401";
        assertFalse(model.checkResp(resp));
        resp.errno = "200";
        assertTrue(model.checkResp(resp));
    }

    @Test
    public void loginAnswerKeepsRawParamsAndItsKey() {
        LoginUserInfo info = new Gson().fromJson(
                "{\"uid\":\"7\",\"aes_key\":\"k\",\"pf_params\":{\"a\":[1,\"b\"]}}", LoginUserInfo.class);
        // pf_params is kept as its raw JSON text, whatever structure it holds.
        assertEquals("{\"a\":[1,\"b\"]}", info.pf_params);
        // The JSON key aes_key lands in the field aesKey.
        assertEquals("k", info.aesKey);
        LoginUserInfo out = new LoginUserInfo();
        out.pf_params = info.pf_params;
        // On output, pf_params is written back as nested JSON rather than a quoted string, and
        // fields left null are omitted.
        assertEquals("{\"pf_params\":{\"a\":[1,\"b\"]}}", new Gson().toJson(out));
    }

    @Test
    public void channelHelpersWork() throws InterruptedException {
        Jao88Util.initData("{\"PackageName\":\"com.privomex.pay\"}");
        assertEquals("com.privomex.pay", Jao88Config.payPackageName);
        // Input that is not JSON leaves the value read earlier in place.
        Jao88Util.initData("not json");
        assertEquals("com.privomex.pay", Jao88Config.payPackageName);

        // The first call only records the click time.
        Jao88Util.isFastClick();
        Thread.sleep(5);
        // A second call 5 ms later counts as a fast click.
        assertTrue(Jao88Util.isFastClick());

        String mac = MacUtil.getMac(RuntimeEnvironment.getApplication());
        // The MAC string must be six upper-case hex pairs joined by colons, and the failure
        // message shows the value that was read.
        assertTrue(mac, mac.trim().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }
}
