/*
 * Lets an object report whether it holds usable content.
 */
package cn.bd.magicbox.net;

/**
 * 用于检查是否有效
 */
public interface Checkable {

    boolean isValid(); 
    
}
