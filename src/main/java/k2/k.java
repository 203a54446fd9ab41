package k2;

import kotlin.random.Random;

/**
 * Every method passes its arguments unchanged to the method of the same name on m_2 and returns
 * that result.
 */
public final class k extends m_2 {
    public static int b(int first, int second) {
        return m_2.b(first, second);
    }

    public static long c(long first, long second) {
        return m_2.c(first, second);
    }

    public static int d(int first, int second) {
        return m_2.d(first, second);
    }

    public static long e(long first, long second) {
        return m_2.e(first, second);
    }

    public static int f(int first, int second, int third) {
        return m_2.f(first, second, third);
    }

    public static long g(long first, long second, long third) {
        return m_2.g(first, second, third);
    }

    public static e h(int first, int second) {
        return m_2.h(first, second);
    }

    public static int i(g source, Random random) {
        return m_2.i(source, random);
    }

    public static e j(e source, int value) {
        return m_2.j(source, value);
    }

    public static g k(int first, int second) {
        return m_2.k(first, second);
    }
}
