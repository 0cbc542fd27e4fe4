package app.abtest

import java.util.regex.Pattern

/**
 * Each call compiles a new Pattern matching "42", ".5" or "3.14"; in "5." only "5" matches.
 */
internal val compileNumberPattern: () -> Pattern = { Pattern.compile("[0-9]*\\.?[0-9]+") }
