/*
 * One entry from the config's items list: two titles, a page type, a type id and a URL, plus its
 * position. load reads the trimmed text of known child tags of one item element. AppConfig then
 * sets the index to the item's 0-based place in its list.
 */
package cn.bd.magicbox.config;

import cn.bd.magicbox.util.UrlUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ConfigItem {
    /**
     * 位置
     */
    private int index;
    /**
     * itemtitle
     */
    private String itemTitle;
    /**
     * headtitle
     */
    private String headTitle;
    /**
     * pagetype
     */
    private int pageType;
    /**
     * typeid
     */
    private String typeId;
    /**
     * url
     */
    private String url;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void load(Node parent) {
        NodeList node_list = parent.getChildNodes();
        int n = 0;
        // Unknown tags are ignored and a repeated tag keeps its last value. Fields for missing
        // tags stay null, or 0 for pageType.
        for (n = 0; n < node_list.getLength(); n++) {
            Node node = node_list.item(n);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    if ("itemtitle".equals(node.getNodeName())) {
                        itemTitle = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("headtitle".equals(node.getNodeName())) {
                        headTitle = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("pagetype".equals(node.getNodeName())) {
                        // pagetype must be a plain integer after trimming: "2" gives 2, while
                        // "two" makes parseInt throw. That exception ends the whole load inside
                        // AppConfig.load, where it is logged.
                        pageType = Integer.parseInt(UrlUtil.trimText(node.getChildNodes().item(0).getTextContent()));
                    } else if ("typeid".equals(node.getNodeName())) {
                        typeId = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    } else if ("url".equals(node.getNodeName())) {
                        // As with every tag here, an empty <url/> has no first child and throws
                        // when its text is read.
                        url = UrlUtil.trimText(node.getChildNodes().item(0).getTextContent());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final String getItemTitle() {
        return itemTitle;
    }

    public final String getHeadTitle() {
        return headTitle;
    }

    public final int getPageType() {
        return pageType;
    }

    public final String getTypeId() {
        return typeId;
    }

    public final String getUrl() {
        return url;
    }
}
