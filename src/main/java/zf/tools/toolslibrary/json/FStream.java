package zf.tools.toolslibrary.json;

/**
 * 数据流转对象
 */
public interface FStream {

    /**
     * 把数据填入对象（bean或list）
     */
    void toObject(String data, Object obj) throws Exception;
}
