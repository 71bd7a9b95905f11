/*
 * Stream parser contract: output is attached with setOutput, read consumes ExtractorInput and
 * reset clears parse state.
 */
package app.util;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import java.io.IOException;

public interface Extractor {

    /**
     * 设置输出
     */
    void setOutput(ExtractorOutput output);

    /**
     * 解析数据
     */
    boolean read(ExtractorInput input) throws IOException, InterruptedException;

    /**
     * 重置
     */
    void reset();
}
