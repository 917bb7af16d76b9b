package com.pelbelor.enteacher.aphone.qiaokao.event;

/**
 * A dialog that paused the recording on opening has closed, so the recording may continue
 * (VideoRecordActivity.autoContinue resumes only what pauseRecordingIfNeeded paused). The close
 * events of those dialogs extend it: PenStyleCloseEvent, RecordToolsCloseEvent and
 * HeadSetDismissedEvent; EventBus delivers them to subscribers of this type.
 */
public class AutoContinueEvent {
}
