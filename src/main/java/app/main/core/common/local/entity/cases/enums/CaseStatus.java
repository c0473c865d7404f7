/*
 * Maps the three case statuses the UI offers one to one onto stored Status2 values, with a reverse
 * lookup.
 */
package app.main.core.common.local.entity.cases.enums;

import app.model.enums.Status2;

/**
 * The status a case can be given on the case screens, in the order the status spinner shows
 * them. Each one stands for the stored status of CaseEntity.
 */
public enum CaseStatus {
    OPEN(Status2.OPEN), IN_PROGRESS(Status2.IN_PROGRESS), CLOSED(Status2.CLOSED);

    public final Status2 status;

    CaseStatus(Status2 status) {
        this.status = status;
    }

    /**
     * The case status for a stored status; null gives null.
     */
    public static CaseStatus of(Status2 status) {
        // Linear scan in declaration order; == is enough because enum constants are singletons,
        // and a Status2 that no CaseStatus wraps gives null.
        for (CaseStatus caseStatus : values()) {
            if (caseStatus.status == status) {
                return caseStatus;
            }
        }
        return null;
    }
}
