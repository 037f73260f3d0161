/*
 * Holds app settings read from assets/config.xml as one shared instance. load(Context) parses the
 * file into a DOM and passes its root element to load(Node). It publishes the result even when
 * reading fails, so getInstance returns null only before the first load. load(Node) walks the
 * root's direct children, stores the trimmed text of known tags, and turns each element under
 * <items> into a ConfigItem numbered by position.
 */
package cn.bd.magicbox.config;

import android.content.Context;

import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.UrlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppConfig {
    /**
     * Replaced as a whole by each load(Context) call.
     */
    private static AppConfig instance;

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * 读取 assets/config.xml
     */
    public static void load(Context context) {
        AppConfig config = new AppConfig();
        try {
            InputStream is = context.getAssets().open("config.xml");
            try {
                // The stream is closed in finally whether parsing succeeds or throws.
                config.load(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement());
            } finally {
                is.close();
            }
        } catch (Exception e) {
            // Any failure is only logged: a missing file, a parse error, or an exception thrown
            // from load(Node). Fields set before the failure keep their values and the rest stay
            // null.
            LogUtil.error("AppConfig", "load config.xml failed", e);
        }
        // Assigned after the try, so a failed read still leaves a non-null, possibly empty,
        // config.
        instance = config;
    }

    /**
     * ConfigItem entries in document order; getItems returns this same list, so callers share it.
     */
    private List items = new ArrayList();
    /**
     * package
     */
    private String packageName;
    /**
     * versionCode
     */
    private String versionCode;
    /**
     * versionName
     */
    private String versionName;
    /**
     * appid
     */
    private String appId;
    /**
     * appaid
     */
    private String appAid;
    /**
     * appkey
     */
    private String appKey;
    /**
     * appname
     */
    private String appName;
    /**
     * umengappkey
     */
    private String umengAppKey;
    /**
     * umengsecret
     */
    private String umengSecret;
    /**
     * channels
     */
    private String channels;
    
    public final String getAppId() {
        return appId;
    }

    public final void load(Node parent) {
        NodeList node_list = parent.getChildNodes();
        int n = 0;
        for (n = 0; n < node_list.getLength(); n++) {
            Node node = node_list.item(n);
            // Only element nodes are handled; text, whitespace and comments between tags fall to
            // default.
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    if ("package".equals(node.getNodeName())) {
                        // Each value is the trimmed text of the tag's first child. An empty tag
                        // such as <package/> has no child, so item(0) gives null and reading its
                        // text throws here. Unknown tags are ignored, and a repeated tag keeps its
                        // last value.
                        packageName = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("versionCode".equals(node.getNodeName())) {
                        versionCode = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("versionName".equals(node.getNodeName())) {
                        versionName = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("appid".equals(node.getNodeName())) {
                        appId = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("appaid".equals(node.getNodeName())) {
                    	appAid = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("appkey".equals(node.getNodeName())) {
                        appKey = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("appname".equals(node.getNodeName())) {
                        appName = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("umengappkey".equals(node.getNodeName())) {
                        umengAppKey = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("umengsecret".equals(node.getNodeName())) {
                        umengSecret = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("channels".equals(node.getNodeName())) {
                        channels = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("items".equals(node.getNodeName())) {
                        // Every element child of <items> becomes one ConfigItem, whatever its tag
                        // name.
                        NodeList items = node.getChildNodes();
                        int m = 0;
                        for (m = 0; m < items.getLength(); m++) {
                            Node item = items.item(m);
                            if (item.getNodeType() == Node.ELEMENT_NODE) {
                                ConfigItem configItem = new ConfigItem();
                                configItem.load(item);
                                // The index is the list size before adding, so items are numbered
                                // 0, 1, 2 in order, and a second <items> block continues that
                                // numbering.
                                configItem.setIndex(this.items.size());
                                this.items.add(configItem);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final String getAppName() {
        return appName;
    }

	public final String getAppAid() {
		return appAid;
	}

	public final String getAppKey() {
		return appKey;
	}
    
    public final List getItems() {
        return items;
    }
    
}
