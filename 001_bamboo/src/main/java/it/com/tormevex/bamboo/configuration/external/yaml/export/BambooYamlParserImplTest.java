package it.com.tormevex.bamboo.configuration.external.yaml.export;

import com.atlassian.bamboo.configuration.external.RssExecutionOutputHandler;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlParser;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlSpecsServiceImpl;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlVersion;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.hamcrest.CoreMatchers;
import org.hamcrest.MatcherAssert;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Tests to ensure correctness of bamboo-specs.yml parsing.
 *
 * @see YamlFromFile
 * @see com.atlassian.bamboo.configuration.external.yaml.BambooYamlParserImpl
 */
@RunWith(SpringAwareJUnit4ClassRunner.class)
public class BambooYamlParserImplTest {

    private final BambooYamlParser bambooYamlParser;
    /**
     * Built directly rather than injected; only its document splitting is used, to turn a file
     * into the map the parser takes.
     */
    private final BambooYamlSpecsServiceImpl bambooYamlSpecsService = new BambooYamlSpecsServiceImpl();

    @Inject
    public BambooYamlParserImplTest(@ComponentImport final BambooYamlParser bambooYamlParser) {
        this.bambooYamlParser = bambooYamlParser;
    }

    @Test
    public void parsePlanYaml() throws Exception {
        // The file name is the assertion reason, so a failure names the YAML file that broke.
        for (final YamlFromFile.PlanTestData data : YamlFromFile.validPlans()) {
            MatcherAssert.assertThat(data.getFileName(),
                       bambooYamlParser.parsePlan(loadYaml(data.getFileName()),
                                                  data.getVersion(),
                                                  new MockVcsRepositoryData(),
                                                  new RssExecutionOutputHandler()),
                       CoreMatchers.is(data.getExpected()));
        }
    }

    @Test
    public void parseDeploymentYaml() throws Exception {
        for (final YamlFromFile.DeploymentTestData data : YamlFromFile.validDeployments()) {
            // Every deployment file is parsed as VERSION_2; unlike plans, the test data carries no
            // version for deployments.
            MatcherAssert.assertThat(data.getFileName(),
                       bambooYamlParser.parseDeployment(loadYaml(data.getFileName()),
                                                        BambooYamlVersion.VERSION_2,
                                                        new MockVcsRepositoryData()),
                       CoreMatchers.is(data.getExpected()));
        }
    }

    // Test helper functions

    /**
     * @param yamlResource  the path to the yaml file
     * @return  the first document of the file as a Map
     * @throws IOException  if the file can't be read
     */
    private Map<String, Object> loadYaml(final String yamlResource) throws IOException {
        final String yamlString = readFileFromResource(getClass(), yamlResource);
        // Only the first YAML document is returned and the rest are ignored. If the file yields no
        // documents, next() throws NoSuchElementException.
        return bambooYamlSpecsService.splitDocuments(yamlString, null).iterator().next();
    }

    /**
     * Helper method to read the contents of a file as a string
     *
     * @param clazz  Class to use for lookup of the file
     * @param fileName  path to file
     * @return  the contents of the file
     * @throws IOException  if the file couldn't be read
     */
    public static String readFileFromResource(final Class<?> clazz, final String fileName) throws IOException {
        try (final InputStream is = getInputStream(fileName, clazz)) {
            // A null stream means the resource was not found or could not be opened. Assert.fail
            // throws, so null never reaches IOUtils.
            if (is == null) {
                Assert.fail("Unable to open file " + fileName);
            }

            // BOMInputStream drops a leading UTF-8 byte order mark so the parser does not see it
            // as content. The resources are UTF-8, whatever the platform default charset.
            return IOUtils.toString(new BOMInputStream(is), StandardCharsets.UTF_8);
        }
    }

    private static InputStream getInputStream(final String resourceName, final Class<?> clazz) {
        final URL url = getResourceUrl(clazz, resourceName);
        try {
            // An open failure becomes null so the caller reports it as "Unable to open file".
            return url != null ? url.openStream() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    private static URL getResourceUrl(final Class<?> ref, final String resourceName) {
        // The class loader can be null for bootstrap classes, so both class-loader lookups are
        // guarded.
        final ClassLoader classLoader = ref.getClassLoader();
        // Lookup order, first hit wins. For "plan.yml" this tries plan.yml in the class's package,
        // then BambooYamlParserImplTest/plan.yml there, then plan.yml at the class-path root, then
        // BambooYamlParserImplTest/plan.yml at the root.
        final List<URL> urls = Stream.of(
                ref.getResource(resourceName),
                ref.getResource(ref.getSimpleName() + "/" + resourceName),
                (classLoader != null) ? classLoader.getResource(resourceName) : null,
                (classLoader != null) ? classLoader.getResource(ref.getSimpleName() + "/" + resourceName) : null
        ).filter(Objects::nonNull).collect(Collectors.toList());

        return urls.stream().findFirst().orElse(null);
    }
}
