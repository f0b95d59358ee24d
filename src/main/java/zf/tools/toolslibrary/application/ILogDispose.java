package zf.tools.toolslibrary.application;

/**
 * 日志处理接口，由应用在getLogDispose中提供
 */
public interface ILogDispose {
}
