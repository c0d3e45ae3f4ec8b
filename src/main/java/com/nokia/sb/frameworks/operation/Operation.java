/*
 * Contract for an operation run against a site over a connection. Callers set parameters and
 * co-operations, call execute, watch for completion through the model it extends, then read
 * getResult.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;

import java.util.List;

public interface Operation extends Model {

    public boolean isExecuted();

    public boolean isAsync();

    public void setToSyncMode();

    public void execute(SiteNode aRoot, Connection aConn);

    public void setParameters(OperationParameters aParameters);

    public void setStateInfoOn(boolean aState);

    public <T> T getResult();

    public void addCoOperation(Operation aCoOperation);

    public List<Operation> getCoOperations();

    public boolean abort();

    public String getOperationText();

    public boolean isWriteAccessRestricted();

}
