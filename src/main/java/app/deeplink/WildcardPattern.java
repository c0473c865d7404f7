/*
 * Checks a deep link, split into segments, against a fixed list of segments in which a "?" entry
 * accepts any value. It then hands the values at those wildcard positions to the listener, which
 * must be set before collectWildcards runs.
 */
package app.deeplink;

import java.util.stream.Collectors;

import java.util.stream.Stream;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WildcardPattern {
    /**
     * Only sizes the list built in collectWildcards; for the pattern ("draft", "?", "?") it is 2.
     */
    public final int wildcardCount;
    public final List<String> pattern;
    public java.util.function.Consumer<List<String>> listener;

    public WildcardPattern(String... params){
        pattern = Arrays.asList(params);
        Stream stream = pattern.stream();
        // counts the "?" entries of the pattern
        wildcardCount = (int) ((Long) ((Stream) ((Stream) stream).filter(WildcardMatcher.INSTANCE))
                .count()).longValue();
    }

    /**
     * Call only after matches returned true, because the loop indexes the pattern by the request's
     * positions. For the request ("draft", "a", "b") the listener gets ["a", "b"].
     */
    public void collectWildcards(List<String> request){
        ArrayList<String> data = new ArrayList<>(wildcardCount);
        for(int i = 0; i< request.size(); i++){
            if(pattern.get(i).equals("?")){
                data.add(request.get(i));
            }
        }
        listener.accept(data);
    }

    public boolean matches(List<String> request){
        // Segment counts must agree, so a wildcard never stands for zero or several segments.
        if(request.size() != pattern.size()){
            return false;
        }

        for(int i=0; i< request.size(); i++){
            String req_param = request.get(i);
            String tmp_param = pattern.get(i);
            if(req_param.equals(tmp_param)
                || tmp_param.equals("?")){
                continue;
            }
            return false;
        }
        return true;
    }
}
