/*
 * Goes through each non-null security scheme. OAuth2 schemes have their settings checked for at
 * least one non-null grant, and for the authorization and access-token URIs that any of their
 * grants requires. Every scheme with a describedBy has its headers and query parameters validated
 * through ResourcesValidator.validateParameters with the matching header and query-parameter
 * messages. OAuth2 problems are only added as warnings to the shared TranslationResult.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import static com.obletix.common.validation.ValidationMessage.Type.warning;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_HEADER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.MISSING_OAUTH2_ACCESS_TOKEN_URI;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.MISSING_OAUTH2_AUTHORIZATION_URI;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.MISSING_OAUTH2_GRANT;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.security.OAuth2Grant;
import com.obletix.definitions.rwadef4.security.SchemeType;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Reports the OAuth2 schemes that lack a grant or a URI that one of their grants requires, and
 * validates the parameters of each scheme's describedBy.
 */
public class SecuritySchemesValidator implements DefinitionElementValidator {

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        definition.contract.securitySchemes.values().stream().filter(Objects::nonNull).forEach(securityScheme -> {
            if (securityScheme.type == SchemeType.OAUTH2) {
                validateOAuth2Settings(translationResult, securityScheme);
            }
            if (securityScheme.describedBy != null) {
                ResourcesValidator.validateParameters(translationResult, definition, securityScheme.describedBy.headers,
                        IGNORED_NULL_HEADER, IGNORED_HEADER_WITHOUT_NAME, false);
                ResourcesValidator.validateParameters(translationResult, definition, securityScheme.describedBy.queryParameters,
                        IGNORED_NULL_QUERY_PARAMETER, IGNORED_QUERY_PARAMETER_WITHOUT_NAME, false);
            }
        });
        return translationResult;
    }

    private static void validateOAuth2Settings(TranslationResult<Definition> translationResult, SecurityScheme securityScheme) {
        // Missing settings count as no grants, so such a scheme gets the missing-grant warning
        // below.
        List<OAuth2Grant> grants = securityScheme.settings == null ? List.of() : securityScheme.settings.authorizationGrants;
        // A list holding only nulls is treated like an absent or empty one; returning here skips
        // the URI checks, and it also means settings is non-null in every check below.
        if (grants == null || grants.stream().noneMatch(Objects::nonNull)) {
            MISSING_OAUTH2_GRANT.addMessage(translationResult, securityScheme.getFunctionalPath(), warning);
            return;
        }
        // Several grants needing an authorization URL still produce one warning, because anyGrant
        // stops at the first match; a null or empty authorizationUri both count as missing.
        if (anyGrant(grants, grant -> grant.requiresAuthorizationUrl) && EvalUtils.isNullOrEmpty(securityScheme.settings.authorizationUri)) {
            MISSING_OAUTH2_AUTHORIZATION_URI.addMessage(translationResult, securityScheme.settings.getFunctionalPath(), warning);
        }
        if (anyGrant(grants, grant -> grant.requiresTokenUrl) && EvalUtils.isNullOrEmpty(securityScheme.settings.accessTokenUri)) {
            MISSING_OAUTH2_ACCESS_TOKEN_URI.addMessage(translationResult, securityScheme.settings.getFunctionalPath(), warning);
        }
    }

    /**
     * Null entries are filtered out first, so the requirement predicate never receives a null
     * grant.
     */
    private static boolean anyGrant(List<OAuth2Grant> grants, Predicate<OAuth2Grant> requirement) {
        return grants.stream().filter(Objects::nonNull).anyMatch(requirement);
    }
}
