/*
 * Integration test, run inside a Spring-wired Bamboo server, that checks which agent assignments
 * are found for an agent returned by the agent manager, including after that agent is saved again.
 * Each of the four tests creates one kind of agent: local, remote, elastic or ephemeral. It stores
 * one or two assignments to environment executables, fetches the agent by id, and resolves its
 * assignments through getAgentAssignments. It then renames and re-saves the agent and checks the
 * assignment count again. The elastic and ephemeral tests first enable their feature in the
 * administration configuration and save the image or template, because the assignment and the
 * agent both need its generated id.
 */
package it.com.tormevex.bamboo.agent;

import com.atlassian.bamboo.agent.elastic.server.ElasticConfiguration;
import com.atlassian.bamboo.agent.elastic.server.ElasticConfigurationImpl;
import com.atlassian.bamboo.agent.elastic.server.ElasticImageConfiguration;
import com.atlassian.bamboo.agent.elastic.server.ElasticImageConfigurationImpl;
import com.atlassian.bamboo.agent.elastic.server.ElasticImageConfigurationManager;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentTemplate;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentTemplateImpl;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentsConfiguration;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentsConfigurationImpl;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentsService;
import com.atlassian.bamboo.buildqueue.AgentAssignment;
import com.atlassian.bamboo.buildqueue.ElasticAgentDefinition;
import com.atlassian.bamboo.buildqueue.EphemeralAgentDefinition;
import com.atlassian.bamboo.buildqueue.LocalAgentDefinition;
import com.atlassian.bamboo.buildqueue.RemoteAgentDefinition;
import com.atlassian.bamboo.buildqueue.manager.AgentAssignmentService;
import com.atlassian.bamboo.buildqueue.manager.AgentAssignmentServiceHelper;
import com.atlassian.bamboo.buildqueue.manager.AgentManager;
import com.atlassian.bamboo.configuration.AdministrationConfiguration;
import com.atlassian.bamboo.configuration.AdministrationConfigurationAccessor;
import com.atlassian.bamboo.configuration.AdministrationConfigurationPersister;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.util.Narrow;
import com.atlassian.bamboo.v2.build.agent.AgentAssignmentImpl;
import com.atlassian.bamboo.v2.build.agent.BuildAgent;
import com.atlassian.bamboo.v2.build.agent.ElasticAgentDefinitionImpl;
import com.atlassian.bamboo.v2.build.agent.EphemeralAgentDefinitionImpl;
import com.atlassian.bamboo.v2.build.agent.LocalAgentDefinitionImpl;
import com.atlassian.bamboo.v2.build.agent.RemoteAgentDefinitionImpl;
import com.atlassian.bamboo.v2.build.agent.capability.EphemeralAgentTemplateCapabilitySetImpl;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.util.Set;

import javax.inject.Inject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.google.common.collect.Iterables.getOnlyElement;
import static it.com.tormevex.bamboo.configuration.external.yaml.export.BambooYamlParserImplTest.readFileFromResource;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class AgentAssignmentWiredTest
{
    // Host services are set once in the constructor and shared by all tests; agentManager both
    // persists agent definitions and returns the BuildAgent later inspected.
    private AgentManager agentManager;
    private AgentAssignmentService agentAssignmentService;
    private ElasticImageConfigurationManager elasticImageConfigurationManager;
    private AdministrationConfigurationAccessor administrationConfigurationAccessor;
    private AdministrationConfigurationPersister administrationConfigurationPersister;
    private EphemeralAgentsService ephemeralAgentsService;

    // Works with the @Impersonated annotations on the test methods, which name "admin" as the user
    // each test body runs as.
    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    @Inject
    public AgentAssignmentWiredTest(final @ComponentImport AgentManager agentManager,
            final @ComponentImport AgentAssignmentService agentAssignmentService,
            final @ComponentImport ElasticImageConfigurationManager elasticImageConfigurationManager,
            final @ComponentImport AdministrationConfigurationAccessor administrationConfigurationAccessor,
            final @ComponentImport AdministrationConfigurationPersister administrationConfigurationPersister,
            final @ComponentImport EphemeralAgentsService ephemeralAgentsService)
    {
        this.agentManager = agentManager;
        this.agentAssignmentService = agentAssignmentService;
        this.elasticImageConfigurationManager = elasticImageConfigurationManager;
        this.administrationConfigurationAccessor = administrationConfigurationAccessor;
        this.administrationConfigurationPersister = administrationConfigurationPersister;
        this.ephemeralAgentsService = ephemeralAgentsService;
    }

    @Impersonated (username = "admin")
    @Test
    public void testLocalAgentDataCaching() throws Exception
    {
        // The definition has no usable id until createLocalAgent stores it; every later call reads
        // pipelineDefinition.getId().
        final LocalAgentDefinition pipelineDefinition = new LocalAgentDefinitionImpl();
        pipelineDefinition.setName("my first agent");
        agentManager.createLocalAgent(pipelineDefinition);

        // The executor here is the agent itself (type AGENT, the agent's id), assigned to the
        // ENVIRONMENT executable 917505; the returned assignment becomes the expected value in the
        // checks below.
        final AgentAssignment agentAssignment = agentAssignmentService.saveAgentAssignment(AgentAssignment.ExecutorType.AGENT,
                pipelineDefinition.getId(),
                AgentAssignment.ExecutableType.ENVIRONMENT,
                917505L);

        // The agent is fetched after the assignment was saved, so the lookup must reflect an
        // assignment added after the agent existed.
        BuildAgent newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        Set<AgentAssignmentService.AgentAssignmentExecutable> agentAssignments = getAgentAssignments(newAgentInCache);
        // Exactly one is expected because only one assignment was saved for this agent id.
        assertEquals("Incorrect number of agents assignments found after assignment update", 1L, agentAssignments.size());
        assertAssignmentEquals("Agent assignment for agent does not match", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);

        // Renaming and saving again must neither drop nor duplicate the assignment, so the second
        // lookup repeats the same count and field checks.
        pipelineDefinition.setName("A new name");
        agentManager.savePipeline(pipelineDefinition);

        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertEquals("Incorrect number of agents assignments found after agent update", 1L, agentAssignments.size());
        assertAssignmentEquals("Agent assignment for agent does not match", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);
    }

    @Impersonated(username = "admin")
    @Test
    public void testRemoteAgentDataCaching() throws Exception
    {
        // Unlike the local test, the remote definition is stored through savePipeline, which also
        // gives it the id used for the assignment.
        final RemoteAgentDefinition pipelineDefinition = new RemoteAgentDefinitionImpl();
        pipelineDefinition.setName("my first agent");
        agentManager.savePipeline(pipelineDefinition);

        final AgentAssignment agentAssignment = agentAssignmentService.saveAgentAssignment(AgentAssignment.ExecutorType.AGENT,
                pipelineDefinition.getId(),
                AgentAssignment.ExecutableType.ENVIRONMENT,
                917505L);

        BuildAgent newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        Set<AgentAssignmentService.AgentAssignmentExecutable> agentAssignments = getAgentAssignments(newAgentInCache);
        assertEquals("Incorrect number of agents assignments found after assignment updates", 1L, agentAssignments.size());
        assertAssignmentEquals("Agent assignment for agent does not match", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);

        pipelineDefinition.setName("A new name");
        agentManager.savePipeline(pipelineDefinition);

        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertEquals("Incorrect number of agents assignments found after agent update", 1L, agentAssignments.size());
        assertAssignmentEquals("Agent assignment for agent does not match", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);
    }

    @Impersonated(username = "admin")
    @Test
    public void testElasticAgentDataCaching() throws Exception
    {
        // The administration configuration is read, given an enabled elastic configuration, and
        // written back before any image or elastic agent is created.
        final ElasticConfiguration configuration = new ElasticConfigurationImpl();
        configuration.setEnabled(true);
        final AdministrationConfiguration administrationConfiguration = administrationConfigurationAccessor.getAdministrationConfiguration();
        administrationConfiguration.setElasticConfig(configuration);
        administrationConfigurationPersister.saveAdministrationConfiguration(administrationConfiguration);

        // The image configuration is saved first so that ec2Config.getId() is available both as
        // the assignment's executor id and as the agent's image reference.
        final ElasticImageConfiguration ec2Config = new ElasticImageConfigurationImpl();
        elasticImageConfigurationManager.saveElasticImageConfiguration(ec2Config);

        // The assignment is built in memory with executor type IMAGE and the image id;
        // saveAgentAssignment's return value is ignored, and this object serves as the expected
        // value.
        final AgentAssignmentImpl agentAssignment = newImageAssignment(ec2Config, 917505L);
        agentAssignmentService.saveAgentAssignment(agentAssignment.getExecutorType(),
                agentAssignment.getExecutorId(),
                agentAssignment.getExecutableType(),
                agentAssignment.getExecutableId());

        // The elastic agent is created only after the assignment, and the assignment targets the
        // image rather than the agent, so finding it depends on resolving the agent's executors to
        // its image.
        final ElasticAgentDefinitionImpl pipelineDefinition = new ElasticAgentDefinitionImpl();
        pipelineDefinition.setName("my first agent");
        pipelineDefinition.setElasticImageConfigurationId(ec2Config.getId());
        agentManager.saveElasticPipeline(pipelineDefinition);

        BuildAgent newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        Set<AgentAssignmentService.AgentAssignmentExecutable> agentAssignments = getAgentAssignments(newAgentInCache);
        // One assignment saved for the image so far, so the set for this agent has size 1.
        assertThat("Unexpected number of assignments found for agent", agentAssignments.size(), equalTo(1));
        assertAssignmentEquals("unexpected assignement retrieved from cache", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);

        // A second assignment to the same image with executable 917506 differs from the first
        // (917505), so the agent's set should now hold 2 entries.
        final AgentAssignmentImpl agentAssignment2 = newImageAssignment(ec2Config, 917506L);
        agentAssignmentService.saveAgentAssignment(agentAssignment2.getExecutorType(),
                agentAssignment2.getExecutorId(),
                agentAssignment2.getExecutableType(),
                agentAssignment2.getExecutableId());


        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertThat("Incorrect number of agents assignments found after assignment updates", agentAssignments.size(), equalTo(2));

        // Re-saving the renamed elastic agent must keep both image assignments visible, hence the
        // repeated size check of 2.
        pipelineDefinition.setName("A new name");
        agentManager.saveElasticPipeline(pipelineDefinition);

        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertThat(agentAssignments.size(), equalTo(2));
    }

    @Impersonated(username = "admin")
    @Test
    public void testEphemeralAgentDataCaching() throws Exception
    {
        // The constructor argument true is passed to the ephemeral agents configuration, which is
        // stored in the administration configuration before any template is created.
        final EphemeralAgentsConfiguration configuration = new EphemeralAgentsConfigurationImpl(true);
        final AdministrationConfiguration administrationConfiguration = administrationConfigurationAccessor.getAdministrationConfiguration();
        administrationConfiguration.setEphemeralAgentsConfiguration(configuration);
        administrationConfigurationPersister.saveAdministrationConfiguration(administrationConfiguration);

        // The template body is YAML loaded from a test resource by a helper shared with the YAML
        // parser test; the template gets an empty capability set before being saved.
        final EphemeralAgentTemplate template1 = new EphemeralAgentTemplateImpl("templateName1", readFileFromResource(getClass(), "templates/legitTemplate1.yaml"), true);
        template1.setCapabilitySet(new EphemeralAgentTemplateCapabilitySetImpl());

        // Saving gives template1 its id, which both the assignment below and the ephemeral agent
        // definition reference.
        ephemeralAgentsService.saveEphemeralAgentTemplate(template1);
        // Expected assignment with executor type EPHEMERAL and the template id, mirroring the
        // elastic case with a template in place of an image.
        final AgentAssignmentImpl agentAssignment = newEphemeralTemplateAssignment(template1, 917505L);
        agentAssignmentService.saveAgentAssignment(agentAssignment.getExecutorType(),
                agentAssignment.getExecutorId(),
                agentAssignment.getExecutableType(),
                agentAssignment.getExecutableId());

        // As in the elastic test, the agent is saved after its template's assignment and must
        // still see it through the template.
        final EphemeralAgentDefinitionImpl pipelineDefinition = new EphemeralAgentDefinitionImpl();
        pipelineDefinition.setName("my first ephemeral agent");
        pipelineDefinition.setEphemeralAgentTemplateId(template1.getId());
        agentManager.saveEphemeralPipeline(pipelineDefinition);

        BuildAgent newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        Set<AgentAssignmentService.AgentAssignmentExecutable> agentAssignments = getAgentAssignments(newAgentInCache);
        assertThat("Unexpected number of assignments found for agent", agentAssignments.size(), equalTo(1));
        assertAssignmentEquals("unexpected assignement retrieved from cache", newAgentInCache, getOnlyElement(agentAssignments), agentAssignment);

        // Second assignment, to executable 917506 on the same template, raising the expected count
        // from 1 to 2.
        final AgentAssignmentImpl agentAssignment2 = newEphemeralTemplateAssignment(template1, 917506L);
        agentAssignmentService.saveAgentAssignment(agentAssignment2.getExecutorType(),
                agentAssignment2.getExecutorId(),
                agentAssignment2.getExecutableType(),
                agentAssignment2.getExecutableId());

        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertThat("Incorrect number of agents assignments found after assignment updates", agentAssignments.size(), equalTo(2));

        // Renaming and re-saving the ephemeral agent must leave both template assignments in
        // place.
        pipelineDefinition.setName("A new ephemeral name");
        agentManager.saveEphemeralPipeline(pipelineDefinition);

        newAgentInCache = agentManager.getAgent(pipelineDefinition.getId());
        agentAssignments = getAgentAssignments(newAgentInCache);
        assertThat(agentAssignments.size(), equalTo(2));
    }

    // Compares one found executable with the expected assignment: executable type and id directly,
    // then the executor according to the kind of agent.
    private void assertAssignmentEquals(String msg,
            final BuildAgent agent,
            AgentAssignmentService.AgentAssignmentExecutable executable,
            AgentAssignment expectedAgentAssignment)
    {
        assertEquals(msg, expectedAgentAssignment.getExecutableType(), executable.getExecutableType());
        assertEquals(msg, expectedAgentAssignment.getExecutableId(), executable.getExecutableId());

        // Narrow.downTo yields the definition as the requested type; the code treats a null result
        // as meaning the agent is not of that kind, so at most one branch below applies.
        final ElasticAgentDefinition elasticAgentDefinition = Narrow.downTo(agent.getDefinition(), ElasticAgentDefinition.class);
        final EphemeralAgentDefinition ephemeralAgentDefinition = Narrow.downTo(agent.getDefinition(), EphemeralAgentDefinition.class);
        if (elasticAgentDefinition != null)
        {
            // For an elastic agent the expected executor is its image configuration id, not the
            // agent id, and the expected executor type must be IMAGE.
            assertEquals(msg, expectedAgentAssignment.getExecutorId(), elasticAgentDefinition.getElasticImageConfigurationId());
            assertEquals(msg, expectedAgentAssignment.getExecutorType(), AgentAssignment.ExecutorType.IMAGE);
        }
        else if (ephemeralAgentDefinition != null)
        {
            // For an ephemeral agent the expected executor is the template id, with executor type
            // EPHEMERAL.
            assertEquals(msg, expectedAgentAssignment.getExecutorId(), ephemeralAgentDefinition.getEphemeralAgentTemplateId());
            assertEquals(msg, expectedAgentAssignment.getExecutorType(), AgentAssignment.ExecutorType.EPHEMERAL);
        }
        else
        {
            // For local and remote agents the executors derived from the agent are used;
            // getOnlyElement throws if there is not exactly one, which fails the test.
            final Iterable<AgentAssignmentService.AgentAssignmentExecutor> actualExecutors = AgentAssignmentServiceHelper.asExecutors(agent);
            final AgentAssignmentService.AgentAssignmentExecutor executor = getOnlyElement(actualExecutors);
            assertEquals(msg, expectedAgentAssignment.getExecutorId(), executor.getExecutorId());
            assertEquals(msg, expectedAgentAssignment.getExecutorType(), executor.getExecutorType());
        }
    }

    // Builds, without saving, the expected IMAGE assignment of the given image to an ENVIRONMENT
    // executable; the caller saves its fields separately.
    private AgentAssignmentImpl newImageAssignment(final ElasticImageConfiguration ec2Config, final long executableId)
    {
        final AgentAssignmentImpl agentAssignment = new AgentAssignmentImpl();
        agentAssignment.setExecutableId(executableId);
        agentAssignment.setExecutableType(AgentAssignment.ExecutableType.ENVIRONMENT);
        agentAssignment.setExecutorId(ec2Config.getId());
        agentAssignment.setExecutorType(AgentAssignment.ExecutorType.IMAGE);
        return agentAssignment;
    }

    // Same as newImageAssignment, but the executor is an ephemeral template with type EPHEMERAL.
    private AgentAssignmentImpl newEphemeralTemplateAssignment(final EphemeralAgentTemplate template, final long executableId)
    {
        final AgentAssignmentImpl agentAssignment = new AgentAssignmentImpl();
        agentAssignment.setExecutableId(executableId);
        agentAssignment.setExecutableType(AgentAssignment.ExecutableType.ENVIRONMENT);
        agentAssignment.setExecutorId(template.getId());
        agentAssignment.setExecutorType(AgentAssignment.ExecutorType.EPHEMERAL);
        return agentAssignment;
    }

    private Set<AgentAssignmentService.AgentAssignmentExecutable> getAgentAssignments(final BuildAgent newAgentInCache)
    {
        // Takes the full assignment set and keeps only entries whose executor is among those
        // derived from the agent, so image or template assignments are found for elastic and
        // ephemeral agents.
        return agentAssignmentService.getAgentAssignments().forExecutors(AgentAssignmentServiceHelper.asExecutors(newAgentInCache));
    }
}
