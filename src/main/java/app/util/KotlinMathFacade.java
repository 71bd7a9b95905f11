/*
 * Has no members; its Kotlin metadata ties it to the kotlin/math/MathKt facade and lists E and PI.
 */
package app.util;

import kotlin.Metadata;

@Metadata(
        mv = {1, 4, 1},
        bv = {1, 0, 3},
        k = 5,
        d1 = {""},
        d2 = {"", "E", "D", "getE$annotations", "()V", "PI", "getPI$annotations", "kotlin-stdlib"},
        xs = "kotlin/math/MathKt"
)
public class KotlinMathFacade {
}
