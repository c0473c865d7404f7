/*
 * Orders cases by creation date, newest first unless ascending is set. The rule for undated cases
 * holds in both directions.
 */
package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;

import org.joda.time.DateTime;

public final class CreationDateComparator implements Comparator {
   public final boolean ascending;

   @Override
   public final int compare(Object first, Object second) {
      // With ascending false the sign is 1 and the later date comes first: an earlier first case
      // against a later second case gives a positive result, so the first case goes after.
      int sign = this.ascending ? -1 : 1;
      CaseEntity firstCase = (CaseEntity) first;
      CaseEntity secondCase = (CaseEntity) second;
      // Cases without a creation date sort last.
      if (firstCase.created == null) {
         return secondCase.created == null ? 0 : 1;
      } else if (secondCase.created == null) {
         return -1;
      } else {
         DateTime secondCreated = secondCase.created;
         return sign * secondCreated.compareTo(firstCase.created);
      }
   }

   public CreationDateComparator(boolean ascending) {
      this.ascending = ascending;
   }
}
