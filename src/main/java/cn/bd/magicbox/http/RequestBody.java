/*
 * Collects form fields in insertion order and renders them as an url-encoded request body.
 */
package cn.bd.magicbox.http;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 表单请求参数，按加入顺序保存（值已由 BaseRequest.putParam 编码）<br>
 */
public final class RequestBody {

    /**
     * Insertion order is kept, and putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map params = new LinkedHashMap();

    public final void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * 生成 application/x-www-form-urlencoded 请求体
     */
    public final HttpEntity toEntity(ErrorHandler handler) throws UnsupportedEncodingException {
        // toString does no encoding, so the values must already be encoded when they are put.
        StringEntity entity = new StringEntity(toString(), "UTF-8");
        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        return entity;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (sb.length() > 0)
                sb.append('&');
            // Putting a=1 and then b=2 gives a=1&b=2; a null value is written as the text null.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
