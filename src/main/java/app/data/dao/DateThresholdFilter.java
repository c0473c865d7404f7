/*
 * A reusable predicate that picks documents with a PDF whose last access lies more than a set
 * number of days from a fixed start date.
 */
package app.data.dao;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.cache.entity.DocumentEntity;
import java.util.function.Predicate;

public final class DateThresholdFilter implements Predicate<Object> {

  public final int maxDays;
  public final DateTime startDate;

  // Accepts documents more than maxDays away from startDate that have a pdfId
  @Override
  public final boolean test(Object obj) {
    DateThresholdFilter dateThresholdFilter = this;
    DateTime dateTime = dateThresholdFilter.startDate;
    int days = dateThresholdFilter.maxDays;
    DocumentEntity document = (DocumentEntity) obj;
    // Math.abs makes the check work in both directions. With maxDays 7, a document accessed nine
    // days before or after startDate passes, while one exactly seven days away does not.
    if (Math.abs(Days.daysBetween(dateTime, document.lastAccessed).getDays()) > days && document.pdfId != null) {
      return true;
    }
    return false;
  }

  public DateThresholdFilter(DateTime dateTime, int maxDays) {
    this.startDate = dateTime;
    this.maxDays = maxDays;
  }
}
