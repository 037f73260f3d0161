package cn.bd.magicbox.abs;

/**
 * 数据模型基类
 */
public abstract class BaseModel {
}
