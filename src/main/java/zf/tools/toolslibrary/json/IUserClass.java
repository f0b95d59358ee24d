package zf.tools.toolslibrary.json;

/**
 * 标记接口：实现它的类按公共字段名与json互相转换
 */
public interface IUserClass {
}
