package cn.bd.magicbox.abs;

/**
 * 列表底部辅助
 */
public final class FooterHelper {
}
