package app.util;

import org.reactivestreams.Subscriber;

public interface QueueDrain<T, U>
{
	/**
	 * 返回{@code true}订户已被取消。
	 * 
	 * @return {@code true}订户已被取消
	 */
	boolean isCancelled();

	/**
	 * 返回{@code true}来源已完成和/或取消。
	 * 
	 * @return {@code true}来源已完成和/或取消
	 */
	boolean isFinished();

	/**
	 * 发射队列为空。
	 * 
	 * @return {@code true}发射队列为空
	 */
	boolean isEmpty();

	/**
	 * 队列尝试一个排放周期，结果取决于是否发生了错误。
	 * 
	 * @param s 用户
	 * @param v 潜在的值来发射
	 */
	void drainLoop(Subscriber<? super U> s, T v);

	Throwable getError();

	/**
	 * 请求给定的融合模式。
	 * 
	 * @param mode 期望的融合模式
	 * @return 接受融合模式
	 */
	int requestFusion(int mode);

}
