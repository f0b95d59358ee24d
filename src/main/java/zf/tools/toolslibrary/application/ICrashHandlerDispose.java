package zf.tools.toolslibrary.application;

/**
 * 崩溃处理接口，由应用在getCrashHandlerDispose中提供
 */
public interface ICrashHandlerDispose {
}
