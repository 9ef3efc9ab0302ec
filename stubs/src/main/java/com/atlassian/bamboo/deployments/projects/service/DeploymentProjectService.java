// Stand-in for the host's deployment project service: keeps projects in memory, each made with an ACL for its creator.
package com.atlassian.bamboo.deployments.projects.service;

import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class DeploymentProjectService
{
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, DeploymentProject> projects = new ConcurrentHashMap<>();
    private final HibernateMutableAclService aclService;

    public DeploymentProjectService(final HibernateMutableAclService aclService)
    {
        this.aclService = aclService;
    }

    @NotNull
    public DeploymentProject addDeploymentProject(@NotNull final String name, @Nullable final String description, @NotNull final String planKey)
    {
        // The description argument is dropped in this stub, unlike Bamboo, which keeps it as the
        // deployment project's description.
        final DeploymentProject project = new DeploymentProject(ids.incrementAndGet(), name, planKey);
        projects.put(project.getId(), project);
        aclService.createAcl(project);
        return project;
    }

    @Nullable
    public DeploymentProject getDeploymentProject(final long id)
    {
        return projects.get(id);
    }

    @NotNull
    public Collection<DeploymentProject> getAllDeploymentProjects()
    {
        return projects.values();
    }

    public void removeDeploymentProject(@NotNull final DeploymentProject project)
    {
        projects.remove(project.getId());
        aclService.deleteAcl(project);
    }
}
