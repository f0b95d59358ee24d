/*
 * Callback that builds a value for a key that SoftReferenceCache does not hold.
 */
package zf.tools.toolslibrary.cache;

/**
 * 缓存中没有时创建新的对象
 */
public interface OnNewInstanceListener {
    Object getNewInstance(Object key);
}
