package cn.bd.magicbox.abs;

/**
 * 解析器基类
 */
public abstract class BaseParser {
}
