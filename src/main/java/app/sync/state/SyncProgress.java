package app.sync.state;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class SyncProgress {

    public enum SyncStep {
        USER,
        ORGANIZATION,
        ASSETS,
        FORMS,
        DRAFTS,
        DOCUMENTS,
        TASKS,
        NOTIFICATIONS,
        UPLOAD_DRAFTS,
        SPECIFIC_DRAFT,
        REQUEST_DRAFT,
        CASES,
        CASE_SNIPPET,
        GROUPS,
        GROUP_MEMBERS,
        FILES,
    };

    /**
     * The same steps under the shorter name that some readers use.
     */
    public static final class Step {
        public static final SyncStep USER = SyncStep.USER;
        public static final SyncStep ORGANIZATION = SyncStep.ORGANIZATION;
        public static final SyncStep ASSETS = SyncStep.ASSETS;
        public static final SyncStep FORMS = SyncStep.FORMS;
        public static final SyncStep DRAFTS = SyncStep.DRAFTS;
        public static final SyncStep DOCUMENTS = SyncStep.DOCUMENTS;
        public static final SyncStep TASKS = SyncStep.TASKS;
        public static final SyncStep NOTIFICATIONS = SyncStep.NOTIFICATIONS;
        public static final SyncStep UPLOAD_DRAFTS = SyncStep.UPLOAD_DRAFTS;
        public static final SyncStep SPECIFIC_DRAFT = SyncStep.SPECIFIC_DRAFT;
        public static final SyncStep REQUEST_DRAFT = SyncStep.REQUEST_DRAFT;
        public static final SyncStep CASES = SyncStep.CASES;
        public static final SyncStep CASE_SNIPPET = SyncStep.CASE_SNIPPET;
        public static final SyncStep GROUPS = SyncStep.GROUPS;
        public static final SyncStep GROUP_MEMBERS = SyncStep.GROUP_MEMBERS;
        public static final SyncStep FILES = SyncStep.FILES;

        /**
         * The private constructor leaves the class as a holder of constants; each one is the very
         * SyncStep value, so == against either name matches.
         */
        private Step() {
        }
    }

    public String userId;
    public String deviceId;
    /**
     * Id of the draft that a draft request returned, and the message of the last sync error.
     */
    public String draftId;
    public String error;
    public DateTime lastSyncTime;

    /**
     * Built as an anonymous HashMap subclass filled in its initializer; the order of the puts has
     * no effect, since HashMap iteration does not follow insertion order.
     */
    public Map<SyncStep, StepState> stepStatuses = new HashMap<SyncStep, StepState>() {{
        put(SyncStep.USER, StepState.TODO);
        put(SyncStep.ORGANIZATION, StepState.TODO);
        put(SyncStep.GROUP_MEMBERS, StepState.TODO);
        put(SyncStep.GROUPS, StepState.TODO);
        put(SyncStep.ASSETS, StepState.TODO);
        put(SyncStep.FORMS, StepState.TODO);
        put(SyncStep.DRAFTS, StepState.TODO);
        put(SyncStep.DOCUMENTS, StepState.TODO);
        put(SyncStep.TASKS, StepState.TODO);
        put(SyncStep.CASES, StepState.TODO);
        put(SyncStep.CASE_SNIPPET, StepState.TODO);
        put(SyncStep.NOTIFICATIONS, StepState.TODO);
        put(SyncStep.UPLOAD_DRAFTS, StepState.TODO);
        put(SyncStep.SPECIFIC_DRAFT, StepState.TODO);
        put(SyncStep.REQUEST_DRAFT, StepState.TODO);
        put(SyncStep.FILES, StepState.TODO);
    }};

    /**
     * The step map under the other names its readers use; all are the one map.
     */
    public final Map<SyncStep, StepState> steps = stepStatuses;
    /**
     * The aliases copy the reference once at construction, so assigning a new map to stepStatuses
     * later leaves steps, stepStates and states on the old map.
     */
    public final Map<SyncStep, StepState> stepStates = stepStatuses;
    public final Map<SyncStep, StepState> states = stepStatuses;

    public int version = -1;


    public boolean isCasesDone() {
        return stepStatuses.get(SyncProgress.SyncStep.CASES) == StepState.DONE;
    }

    public boolean isFullySynced() {
        // UPLOAD_DRAFTS, SPECIFIC_DRAFT and REQUEST_DRAFT are not checked, so a draft upload still
        // in PROGRESS does not stop this returning true.
        return isCoreReady()
                && stepStatuses.get(SyncStep.TASKS) == StepState.DONE
                && stepStatuses.get(SyncStep.CASES) == StepState.DONE
                && stepStatuses.get(SyncStep.CASE_SNIPPET) == StepState.DONE
                && stepStatuses.get(SyncStep.GROUPS) == StepState.DONE
                && stepStatuses.get(SyncStep.GROUP_MEMBERS) == StepState.DONE
                && stepStatuses.get(SyncStep.FILES) == StepState.DONE
                && stepStatuses.get(SyncStep.NOTIFICATIONS) == StepState.DONE
                && stepStatuses.get(SyncStep.DOCUMENTS) == StepState.DONE;
    }

    public boolean isCoreReady() {
        return stepStatuses.get(SyncStep.USER) == StepState.DONE
                && stepStatuses.get(SyncStep.ORGANIZATION) == StepState.DONE
                && stepStatuses.get(SyncStep.ASSETS) == StepState.DONE
                && stepStatuses.get(SyncStep.FORMS) == StepState.DONE
                && stepStatuses.get(SyncStep.DRAFTS) == StepState.DONE;
    }

    /**
     * True while no step is running.
     */
    public boolean isFinished() {
        return !stepStatuses.containsValue(StepState.PROGRESS);
    }
}
