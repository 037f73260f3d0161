package cn.bd.magicbox.db;

/**
 * 数据库操作基类<br>
 * 
 */
public abstract class DataSource {
}
