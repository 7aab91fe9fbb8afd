/*
 * Loads a definition from the path given as the first argument, or from example/sample.yaml when
 * there is none. It then prints how many validation messages came back, each of those messages,
 * and the published base URLs. Last, it prints the definition as JSON after its component
 * references are inlined.
 */
package com.obletix.definitions.rwadef4.example;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.inliner.AllComponentsInliner;
import com.obletix.definitions.utils.utilitary.MediaType;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.nio.file.Path;

/**
 * Reads a definition file (example/sample.yaml by default), prints its validation warnings and
 * published base URLs, inlines its components and prints the result as JSON.
 */
public class Rwadef4Example {

    public static void main(String[] args) {
        Path definitionPath = Path.of(args.length > 0 ? args[0] : "example/sample.yaml");
        // The mapper returns the parsed definition together with the messages gathered while
        // reading it.
        TranslationResult<Definition> translationResult = Rwadef4Mapper.RWADEF4_MAPPER.fromPath(definitionPath);
        Definition definition = translationResult.getResult();

        System.out.println("Warnings: " + translationResult.getMessages().size());
        translationResult.getMessages().forEach(message -> System.out.println("  " + message));

        System.out.println("Published base URLs:");
        Rwadef4Helpers.getPublishedBaseUrls(definition).forEach(baseUrl -> System.out.println("  " + baseUrl.url));

        // The inliner's return value is not kept, so the JSON printed below comes from the same
        // definition object passed in here.
        new AllComponentsInliner().inlineComponentReferences(definition);
        System.out.println("Inlined definition:");
        System.out.println(Rwadef4Mapper.RWADEF4_MAPPER.print(definition, MediaType.JSON));
    }
}
