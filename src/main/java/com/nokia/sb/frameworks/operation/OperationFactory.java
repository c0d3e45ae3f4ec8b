/*
 * Builds a fresh Operation for one ExecutableOperation value and wires it to the site node.
 * Operations that act on the node at construction receive it there; the others get it later when
 * executed. After the switch, every created operation gets the node as its first observer and
 * receives the caller's parameters, so results flow back to the node as model updates. Values
 * without a case yield null, and nothing is registered for them.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.operation.commissioning.BackupSCFOperation;
import com.nokia.sb.frameworks.operation.commissioning.GetLegacySCFOperation;
import com.nokia.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.nokia.sb.frameworks.operation.commissioning.SendLegacySCFOperation;
import com.nokia.sb.frameworks.operation.commissioning.SendSCFOperation;
import com.nokia.sb.frameworks.operation.commissioning.SendVendorParametersOperation;
import com.nokia.sb.frameworks.operation.commissioning.UpdateSWOperation;
import com.nokia.sb.frameworks.operation.tests.LoopTestOperation;
import com.nokia.sb.frameworks.operation.tests.RunSiteTestsOperation;

/**
 * OperationFactory creates operation objects and add node as an observer (default listener) to
 * listen model object's updates
 */
public class OperationFactory {

    /**
     * Returns a new, unshared instance on each call, or null for an unhandled value; callers must
     * check for null before executing or grouping the result.
     */
    public static Operation createOperation(final SiteNode node, final ExecutableOperation operation,
            final OperationParameters params) {
        Operation o = null;

        // Switching on a null enum value throws NullPointerException before any case is reached,
        // so operation must not be null.
        switch (operation) {
        case HW_MODEL:
            o = new HWOperation(node);
            break;
        case ALARMS:
            o = new AlarmOperation(node);
            break;
        case SW_VERSION:
            o = new SWVersionOperation(node);
            break;
        case COMMISSIONING:
            o = new SendSCFOperation();
            break;
        case RESET:
            o = new ResetOperation();
            break;
        case SW_UPDATE:
            o = new UpdateSWOperation();
            break;
        case RUN_SITE_TESTS:
            o = new RunSiteTestsOperation();
            break;
        // GET_SCF and GET_VENDOR_SCF build the same class and differ only in this constructor
        // flag, false here and true for the vendor case.
        case GET_SCF:
            o = new GetSCFOperation(false);
            break;
        case GET_LEGACY_SCF:
            o = new GetLegacySCFOperation();
            break;
        case GET_VENDOR_SCF:
            o = new GetSCFOperation(true);
            break;
        case SW_UPDATE_REPORT:
            o = new SWUpdateReportOperation();
            break;
        case GET_PM_FILES:
            o = new GetPMFilesOperation();
            break;
        case HW_MODEL_SCAN:
            o = new BlockUnblockHwOperation(node);
            break;
        case CELL_BLOCK_UNBLOCK:
            o = new BlockUnblockOperation();
            break;
        case LOOP_TEST:
            o = new LoopTestOperation();
            break;

        case SEND_FAULT_LOG_TRIGGERS:
            o = new SendFaultLogTriggersOperation();
            break;

        case SEND_BTS_LOG_LEVEL:
            o = new BTSLogLevelOperation(node);
            break;

        case BACKUP_SCF:
            o = new BackupSCFOperation();
            break;

        case DOWNLOAD_CERTIFICATES:
            o = new DownloadCertificatesOperation();
            break;

        case SEND_VENDOR_PARAMETERS:
            o = new SendVendorParametersOperation();
            break;

        case DOWNLOAD_LICENCE:
            o = new DownloadLicenceOperation();
            break;

        case LEGACY_COMMISSIONING:
            o = new SendLegacySCFOperation();
            break;

        default:
            o = null;
        }

        // The node is added before any other observer, for example before
        // OperationGroup.addOperations registers the group, so the node is the listener every
        // factory-made operation shares; parameters are attached here because the operations read
        // them later during execution.
        if (o != null) {
            // add node as a default listener
            o.addObserver(node);
            o.setParameters(params);
        }

        return o;
    }

}
