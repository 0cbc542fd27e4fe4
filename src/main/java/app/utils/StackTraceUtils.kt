/*
 * Derives a short caller name from a stack frame. The file name minus ".kt" wins; without one, the
 * class name after its last dot is cut at "$", so "com.app.Foo$Bar" gives "Foo".
 */
package app.utils

private const val KT = ".kt"
private const val DOT = "."
private const val DOLLAR = "$"

/**
 * Filename wins
 */
fun StackTraceElement.getCallerName() = fileName?.substringBefore(KT) ?: className.substringAfterLast(DOT)
    .run { if (isNotEmpty() && first() == '.') substring(0) else this }
    .substringBefore(DOLLAR)
