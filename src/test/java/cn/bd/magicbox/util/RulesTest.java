package cn.bd.magicbox.util;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the requests rest on: URLs, dates, md5 and ip arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void urlRules() {
        assertEquals("http://www.portal.example/a", UrlUtil.formatUrl(" www.portal.example/a "));
        assertEquals("http://localhost:8080/", UrlUtil.formatUrl("localhost:8080/"));
        assertEquals("https://x.example/", UrlUtil.formatUrl("https://x.example/"));
        assertEquals("file:///sdcard/a.html", UrlUtil.formatUrl("file:///sdcard/a.html"));
        String text = "魔盒 a&b=c/d?+%";
        assertEquals(text, UrlUtil.decode(UrlUtil.encode(text)));
        assertEquals("", UrlUtil.encode(null));
        assertEquals("", UrlUtil.decode(null));
        assertEquals("http://x.example/a%20b/%E9%AD%94?q=1&r=%41#top",
                UrlUtil.encodeUrl("http://x.example/a b/魔?q=1&r=%41#top"));
        assertTrue(UrlUtil.isValidUrl("http://www.portal.example/files/a.apk"));
        assertTrue(UrlUtil.isValidUrl("https://x.example"));
        assertFalse(UrlUtil.isValidUrl("ftp://x.example/a.apk"));
        assertFalse(UrlUtil.isValidUrl("www.portal.example/a.apk"));
        assertFalse(UrlUtil.isValidUrl(""));
    }

    @Test
    public void dateRules() {
        long now = new Date().getTime();
        String future = DateUtil.futureTime();
        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
        assertTrue(future, future.equals(minute.format(new Date(now + 180000)))
                || future.equals(minute.format(new Date(now + 240000))));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1717917200000L)),
                DateUtil.formatMillis(1717917200000L));
        assertTrue(DateUtil.isToday(DateUtil.today()));
        assertFalse(DateUtil.isToday("2000-01-01"));
    }

    @Test
    public void md5AndIp() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        Method m = DeviceUtil.class.getDeclaredMethod("ipToLong", String.class);
        m.setAccessible(true);
        assertEquals(16909060L, m.invoke(null, "1.2.3.4"));
    }
}
