// Stand-in for the maker's definitions utils library: a result with its messages, written from its callers.
package com.obletix.definitions.utils.validation;

import com.obletix.common.validation.ValidationMessage;

import java.util.ArrayList;
import java.util.List;

public final class TranslationResult<T> {

    private final T result;
    private final List<ValidationMessage> messages = new ArrayList<>();

    private TranslationResult(T result) {
        this.result = result;
    }

    public static <T> TranslationResult<T> empty() {
        return new TranslationResult<>(null);
    }

    public static <T> TranslationResult<T> of(T result) {
        return new TranslationResult<>(result);
    }

    public T getResult() {
        return result;
    }

    /**
     * The live, mutable list of messages.
     */
    public List<ValidationMessage> getMessages() {
        return messages;
    }

    public TranslationResult<T> addMessage(ValidationMessage message) {
        messages.add(message);
        return this;
    }

    /**
     * A new result holding this result, this result's messages and then the other's.
     * Neither this nor the other is changed.
     */
    public TranslationResult<T> combineMessages(TranslationResult<T> other) {
        final TranslationResult<T> combined = new TranslationResult<>(result);
        combined.messages.addAll(messages);
        if (other != null) {
            combined.messages.addAll(other.messages);
        }
        return combined;
    }
}
