package app.util;

import java.util.Arrays;

/**
 * 只能追加的 {@code long} 列表
 * 长数组列表
 */
public final class LongArrayList {
  private static final int DEFAULT_CAPACITY = 32;

  private int count;
  private long[] elements;

  /** Constructs a LongArrayList with a default initial capacity. */
  public LongArrayList() {
    this(DEFAULT_CAPACITY);
  }

  /** Constructs a LongArrayList with the designated initial capacity. */
  public LongArrayList(int capacity) {
    this.elements = new long[capacity];
  }

  /** 添加到此LongArrayList */
  public void add(long element) {
    if (count == elements.length) {
      elements = Arrays.copyOf(elements, count * 2);
    }
    elements[count++] = element;
  }

  /** 从该LongArrayList中检索一个元素 */
  public long get(int index) {
    if (index >= 0 && index < count) {
      return elements[index];
    }
    throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + count);
  }

  /** 返回此LongArrayList中元素的数量 */
  public int size() {
    return count;
  }

  /** 返回一个长数组的新副本
      {@link LongArrayList} 包括序列中所有现有的元素。 */
  public long[] toArray() {
    return Arrays.copyOf(elements, count);
  }

}
