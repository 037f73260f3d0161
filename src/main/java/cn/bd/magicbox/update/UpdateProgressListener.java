package cn.bd.magicbox.update;

/**
 * 升级进度监听<br>
 */
interface UpdateProgressListener {
}
