package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.AbstractChannel;
import kotlinx.coroutines.channels.ArrayChannel;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedChannel;
import kotlinx.coroutines.channels.LinkedListChannel;
import kotlinx.coroutines.channels.RendezvousChannel;
import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
      mv = {1, 4, 0},
      bv = {1, 0, 3},
      k = 2,
      d1 = {"\u0000 \n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\u001aE\u0010\t\u001a\b\u0012\u0004\u0012\u00028\u00000\b\"\u0004\b\u0000\u0010\u00002\b\b\u0002\u0010\u0002\u001a\u00020\u00012\b\b\u0002\u0010\u0004\u001a\u00020\u00032\u0016\b\u0002\u0010\u0007\u001a\u0010\u0012\u0004\u0012\u00028\u0000\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0004\b\t\u0010\n\u001a%\u0010\u000b\u001a\b\u0012\u0004\u0012\u00028\u00000\b\"\u0004\b\u0000\u0010\u00002\b\b\u0002\u0010\u0002\u001a\u00020\u0001H\u0007\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r"},
      d2 = {"E", "", "capacity", "Lkywf/q75;", "onBufferOverflow", "Lkotlin/Function1;", "Lkywf/ui4;", "onUndeliveredElement", "Lkywf/r75;", "b", "(ILkywf/q75;Lkywf/rr4;)Lkywf/r75;", "a", "(I)Lkywf/r75;", "kotlinx-coroutines-core"}
)
public final class ChannelKt {
   public static Channel a$default(int capacity, int mask, Object marker) {
      return a((mask & 1) != 0 ? 0 : capacity);
   }

   public static Channel b$default(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int mask, Object marker) {
      return b((mask & 1) != 0 ? 0 : capacity, (mask & 2) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow, (mask & 4) != 0 ? null : onUndeliveredElement);
   }

   @Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.4.0, binary compatibility with earlier versions"
   )
   @NotNull
   public static final <E> Channel<E> a(int capacity) {
      return b$default(capacity, (BufferOverflow)null, (Function1)null, 6, (Object)null);
   }

   @NotNull
   public static final <E> Channel<E> b(int capacity, @NotNull BufferOverflow onBufferOverflow, @Nullable Function1<? super E, Unit> onUndeliveredElement) {
      AbstractChannel<E> channel;
      switch (capacity) {
         case -2:
            // 默认缓冲
            channel = new ArrayChannel<E>(onBufferOverflow == BufferOverflow.SUSPEND ? Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core() : 1, onBufferOverflow, onUndeliveredElement);
            break;
         case -1:
            // 只保留最新元素
            if (onBufferOverflow != BufferOverflow.SUSPEND) {
               throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
            }
            channel = new ConflatedChannel<E>(onUndeliveredElement);
            break;
         case 0:
            channel = onBufferOverflow == BufferOverflow.SUSPEND
                  ? new RendezvousChannel<E>(onUndeliveredElement)
                  : new ArrayChannel<E>(1, onBufferOverflow, onUndeliveredElement);
            break;
         case Integer.MAX_VALUE:
            channel = new LinkedListChannel<E>(onUndeliveredElement);
            break;
         default:
            channel = capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST
                  ? new ConflatedChannel<E>(onUndeliveredElement)
                  : new ArrayChannel<E>(capacity, onBufferOverflow, onUndeliveredElement);
            break;
      }
      return channel;
   }
}
