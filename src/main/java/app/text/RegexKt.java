package app.text;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import app.ranges.c_2;

import ranges.RangeFactory;

public abstract class RegexKt {
  private static final MatcherResult matchEntireOrNull(Matcher $this$matchEntireOrNull, CharSequence input) {
    MatcherResultImpl matcherResultImpl;
    // matches() needs the whole input to match and leaves its match state on this matcher.
    if (!$this$matchEntireOrNull.matches()) {
      matcherResultImpl = null;
    } else {
      matcherResultImpl = new MatcherResultImpl($this$matchEntireOrNull, input);
    } 
    return matcherResultImpl;
  }
  
  public static final c_2 groupRange(MatchResult $this$groupRange, int groupIndex) {
    return groupRangeOrNull($this$groupRange, groupIndex);
  }
  
  private static final c_2 groupRangeOrNull(MatchResult $this$groupRangeOrNull, int groupIndex) {
    // Java gives -1 for both start and end of a group that took no part; here they go to
    // RangeFactory.of as is.
    return RangeFactory.of($this$groupRangeOrNull.start(groupIndex), $this$groupRangeOrNull.end(groupIndex));
  }
  
  public static final MatcherResult matchEntire(Matcher $this$matchEntire, CharSequence input) {
    return matchEntireOrNull($this$matchEntire, input);
  }
}
