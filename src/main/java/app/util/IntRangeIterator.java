package app.util;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.UnsignedKt;
import kotlin.collections.IntIterator;
import java.util.NoSuchElementException;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\b\n\u0002\b\u0003\b\u0003\u0018\u00002\u00020\u0001B\"\u0012\u0006\u0010\u0011\u001a\u00020\u0005\u0012\u0006\u0010\u0012\u001a\u00020\u0005\u0012\u0006\u0010\f\u001a\u00020\u0013\u00f8\u0001\0\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0010\u0010\u0003\u001a\u00020\u0002H\u0096\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0015\u0010\u0006\u001a\u00020\u0005H\u0016\u00f8\u0001\0\u00f8\u0001\u0001\u00a2\u0006\u0004\b\u0006\u0010\u0007R\u001c\u0010\n\u001a\u00020\u00058\u0002@\u0002X\u0082\u0004\u00f8\u0001\0\u00f8\u0001\u0001\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\u001c\u0010\f\u001a\u00020\u00058\u0002@\u0002X\u0082\u0004\u00f8\u0001\0\u00f8\u0001\u0001\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\tR\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\r\u0010\u000eR\u001c\u0010\u0010\u001a\u00020\u00058\u0002@\u0002X\u0082\u000e\u00f8\u0001\0\u00f8\u0001\u0001\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\t\u0082\u0002\b\n\u0002\b\u0019\n\u0002\b!\u00a8\u0006\u0016"},
        d2 = {"Lkywf/uw4;", "Lkywf/cm4;", "", "hasNext", "()Z", "Lkywf/fi4;", "b", "()I", "c", "I", "finalElement", "e", "step", "d", "Z", "f", "next", "first", "last", "", "<init>", "(IIILkywf/at4;)V", "kotlin-stdlib"},
        k = 1,
        mv = {1, 4, 1}
)
@ExperimentalUnsignedTypes
@SinceKotlin(
        version = "1.3"
)
public final class IntRangeIterator extends IntIterator {

    private final int finalElement;
    private int next;
    private boolean hasNextValue;
    private final int step;

    private IntRangeIterator(int first, int last, int step) {
        this.finalElement = last;
        int comparison = UnsignedKt.uintCompare(first, last);
        boolean hasElements;
        if (step > 0) {
            hasElements = comparison <= 0;
        } else {
            hasElements = comparison >= 0;
        }
        this.hasNextValue = hasElements;
        this.step = Progressions.checkStep(step);
        this.next = this.hasNextValue ? first : this.finalElement;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.finalElement) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.next = Progressions.checkStep(this.next + this.step);
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    public IntRangeIterator(int first, int last, int step, ConstructorMarker marker) {
        this(first, last, step);
    }
}
