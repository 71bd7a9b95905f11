package app.util;

@KotlinMetadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b \u0018\0*\n\b\0\u0010\u0002 \u0001*\u00020\u00012\b\u0012\u0004\u0012\u00028\u00000\u0003B\u000f\u0012\u0006\u0010\u0004\u001a\u00028\0\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lkywf/h55;", "Lkywf/f55;", "J", "Lkywf/m55;", "job", "<init>", "(Lkywf/f55;)V", "kotlinx-coroutines-core"}, k = 1, mv = {1, 4, 0})
public abstract class JobHolder<J extends Job> extends JobNode<J> {
    public JobHolder(@NotNullParam J job) {
        super(job);
    }
}
