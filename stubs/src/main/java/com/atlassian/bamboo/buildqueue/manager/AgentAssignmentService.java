// Stand-in for the host's agent assignment service: keeps assignments in memory and finds them by executor.
package com.atlassian.bamboo.buildqueue.manager;

import com.atlassian.bamboo.buildqueue.AgentAssignment;
import com.atlassian.bamboo.v2.build.agent.AgentAssignmentImpl;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class AgentAssignmentService
{
    public record AgentAssignmentExecutor(AgentAssignment.ExecutorType executorType, long executorId)
    {
        public AgentAssignment.ExecutorType getExecutorType()
        {
            return executorType;
        }

        public long getExecutorId()
        {
            return executorId;
        }
    }

    public record AgentAssignmentExecutable(AgentAssignment.ExecutableType executableType, long executableId)
    {
        public AgentAssignment.ExecutableType getExecutableType()
        {
            return executableType;
        }

        public long getExecutableId()
        {
            return executableId;
        }
    }

    public class AgentAssignments
    {
        @NotNull
        public Set<AgentAssignmentExecutable> forExecutors(@NotNull final Iterable<AgentAssignmentExecutor> executors)
        {
            final Set<AgentAssignmentExecutor> wanted = StreamSupport.stream(executors.spliterator(), false).collect(Collectors.toSet());
            return assignments.stream()
                    .filter(assignment -> wanted.contains(new AgentAssignmentExecutor(assignment.getExecutorType(), assignment.getExecutorId())))
                    .map(assignment -> new AgentAssignmentExecutable(assignment.getExecutableType(), assignment.getExecutableId()))
                    .collect(Collectors.toSet());
        }
    }

    private final List<AgentAssignment> assignments = new CopyOnWriteArrayList<>();

    @NotNull
    public AgentAssignment saveAgentAssignment(@NotNull final AgentAssignment.ExecutorType executorType, final long executorId,
                                               @NotNull final AgentAssignment.ExecutableType executableType, final long executableId)
    {
        final AgentAssignmentImpl assignment = new AgentAssignmentImpl();
        assignment.setExecutorType(executorType);
        assignment.setExecutorId(executorId);
        assignment.setExecutableType(executableType);
        assignment.setExecutableId(executableId);
        assignments.add(assignment);
        return assignment;
    }

    @NotNull
    public AgentAssignments getAgentAssignments()
    {
        return new AgentAssignments();
    }
}
